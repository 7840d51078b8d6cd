/*
 * Holds the root of an in-memory element tree, plus the version and encoding written into its XML
 * declaration. Searches and serialization are handed to the root XmlElement, so setRootElement
 * must be called before getElementByTagName, getElementByXpath or getXmlString. New elements are
 * attached under their parent by the XmlElement constructor.
 */
package kr.co.welnonor.eform.type.xml;

import java.util.ArrayList;

public class XmlDocument
{
    private XmlElement _rootElement;
    private String _encoding = "UTF-8";
    private String _version = "1.0";

    public String getVersion() {
        return _version;
    }

    public void setVersion(String version) {
        this._version = version;
    }

    public String getEncoding() {
        return _encoding;
    }

    public void setEncoding(String encoding) {
        this._encoding = encoding;
    }

    public XmlElement getRootElement()
    {
        return _rootElement;
    }

    public void setRootElement(XmlElement rootElement) {
        this._rootElement = rootElement;
    }


    /**
     * The constructor adds the new element to the parent's child list, so no separate appendChild
     * is needed.
     */
    public XmlElement createElement(String tagName, XmlElement parent)
    {
        return new XmlElement(tagName, parent);
    }

    /**
     * Unlike the element-level search, this also tests the root itself, so results start with the
     * root and then follow descendants in depth-first order; tags match ignoring case.
     */
    public ArrayList<XmlElement> getElementByTagName(String tagName)
    {
        ArrayList<XmlElement> elementList = new ArrayList<XmlElement>();

        if (_rootElement.getTagName().equalsIgnoreCase(tagName))
        {
            elementList.add(_rootElement);
        }

        if (_rootElement.getChildNodes().size() > 0)
        {
            _rootElement.getElementByTagName(elementList, tagName);
        }

        return elementList;
    }

    /**
     * The root is never matched, because the element search only tests children; a path naming
     * just the root, such as "/doc", returns an empty list.
     */
    public ArrayList<XmlElement> getElementByXpath(String xpath)
    {
        ArrayList<XmlElement> elementList = new ArrayList<XmlElement>();
        _rootElement.getElementByXpath(xpath, elementList);
        return elementList;
    }

    public String getXmlString()
    {
        StringBuffer retBuffer = new StringBuffer();
        // The encoding here is only a label in the declaration; the result is a Java String, and
        // the bytes it is written as are chosen by whoever stores it.
        retBuffer.append("<?xml version=\"" + _version + "\" encoding=\"" + _encoding + "\" ?>");
        _rootElement.getXmlString(retBuffer);

        return retBuffer.toString();
    }
}
