/*
 * Builds small XmlDocument trees and checks lookup and serialization. form() makes a fixed tree
 * with one field whose tag differs only by case, and one subtree attached after it was built. The
 * tests search that tree by tag name, which ignores case, and by XPath, which compares the stored
 * paths. An element's stored path is set when it is attached and changes only on a refresh.
 * getXmlString escapes text and attributes, writes CDATA where asked, and leaves out an element's
 * value once it has children.
 */
package kr.co.welnonor.eform.type.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;

public class XmlDocumentTest {

    /** form / page(no=1) / field a, field b ; page(no=2) / group / field c */
    private static XmlDocument form() {
        XmlDocument doc = new XmlDocument();
        // A null parent makes a detached element, which setRootElement then makes the document's
        // root.
        XmlElement root = doc.createElement("form", null);
        doc.setRootElement(root);
        XmlElement page1 = doc.createElement("page", root);
        page1.appendAttribute("no", "1");
        doc.createElement("field", page1).setValue("a");
        doc.createElement("Field", page1).setValue("b");
        XmlElement page2 = doc.createElement("page", root);
        page2.appendAttribute("no", "2");
        XmlElement c = new XmlElement("field", null);
        c.setValue("c");
        XmlElement group = new XmlElement("group", null);
        group.appendChild(c, true);     // path still /group/field
        page2.appendChild(group, true); // refreshes the subtree
        return doc;
    }

    @Test
    public void elementsAreFoundByTagAndByPath() {
        XmlDocument doc = form();
        // Tag lookup ignores case and returns matches in document order, so FIELD finds field a,
        // Field b and the nested c.
        assertEquals("[a, b, c]", values(doc.getElementByTagName("FIELD")));
        // The root itself is included in tag lookup.
        assertSame(doc.getRootElement(), doc.getElementByTagName("form").get(0));

        assertEquals("/form/page/group/field", doc.getElementByTagName("field").get(2).getXpath());
        // the path prefix is compared case-sensitively, so "Field" b is not reached
        assertEquals("[a]", values(doc.getElementByXpath("/form/page/field")));
        assertEquals("[c]", values(doc.getElementByXpath("/form/page/group/field")));
        // The query for pages returns both of them, while the root's own path matches nothing.
        assertEquals(2, doc.getElementByXpath("/form/page").size());
        assertTrue(doc.getElementByXpath("/form").isEmpty());

        // without a refresh the moved element keeps its old path
        XmlElement moved = new XmlElement("field", null);
        moved.setValue("d");
        // false skips the refresh, so the element keeps the path it had when it stood alone,
        // /field.
        doc.getRootElement().appendChild(moved, false);
        assertEquals("/field", moved.getXpath());
        assertTrue(doc.getElementByXpath("/form/field").isEmpty());
        // refreshXPath rebuilds the path from the parent chain, after which the lookup finds the
        // element.
        moved.refreshXPath();
        assertEquals("[d]", values(doc.getElementByXpath("/form/field")));

        // removeChild matches the tag regardless of case, so on page 1 it removes both field a and
        // Field b, leaving c and d.
        doc.getRootElement().getChildNodes().get(0).removeChild("FIELD");
        assertEquals("[c, d]", values(doc.getElementByTagName("field")));
    }

    @Test
    public void serializesWithEscapesAndCData() {
        XmlDocument doc = new XmlDocument();
        XmlElement root = doc.createElement("data", null);
        doc.setRootElement(root);
        XmlElement text = doc.createElement("text", root);
        text.appendAttribute("name", "a&b");
        // Text is escaped entity by entity, including carriage return and line feed as character
        // references.
        text.setValue("x < \"y\" & 'z'\r\n");
        XmlElement sign = doc.createElement("sign", root);
        sign.setSaveCData(true);
        // With CDATA on, the value goes out unescaped inside a CDATA section, and an empty element
        // still gets the section.
        sign.setValue("<img>&</img>");
        doc.createElement("blank", root).setSaveCData(true);
        // Whitespace-only text is written as an empty element.
        doc.createElement("none", root).setValue("  ");
        XmlElement parent = doc.createElement("parent", root);
        // Once the element has a child, its own value is not written.
        parent.setValue("hidden by its children");
        doc.createElement("child", parent).appendAttribute("empty", "");

        // The declaration comes first, and the output has no line breaks anywhere.
        assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><data>"
                + "<text name=\"a&amp;b\">x &lt; &quot;y&quot; &amp; &apos;z&apos;&#xD;&#xA;</text>"
                + "<sign><![CDATA[<img>&</img>]]></sign><blank><![CDATA[]]></blank><none></none>"
                + "<parent><child empty=\"\"></child></parent></data>", doc.getXmlString());
        // On an element, getXmlString serializes just its subtree, without the declaration.
        assertEquals("<sign><![CDATA[<img>&</img>]]></sign>", sign.getXmlString());
    }

    @Test
    public void anAttributeIsRemovedByItsIndex() {
        XmlElement field = new XmlElement("field", null);
        field.appendAttribute("name", "a");
        // Index 0 is the first attribute appended, and removing it leaves the element with none.
        field.removeAttribute(0);
        assertEquals("<field></field>", field.getXmlString());
    }

    private static String values(ArrayList<XmlElement> elements) {
        ArrayList<String> values = new ArrayList<>();
        for (XmlElement element : elements) {
            values.add(element.getValue());
        }
        return values.toString();
    }
}
