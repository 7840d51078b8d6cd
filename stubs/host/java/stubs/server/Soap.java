/*
 * Stands in for the hospital's SOAP services (HospitalSvc.asmx, ConsentSvc.asmx): reads a SOAP 1.1
 * request (the method from the Body's first element or the SOAPAction header, each param a child
 * element with text) and writes the answer envelope the way an ASP.NET web service does.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class Soap {

    static final String NS = "http://tempuri.org/";

    private Soap() {
    }

    /** A method call read from a request. */
    static final class Request {
        final String method;
        final Map<String, String> params;

        Request(String method, Map<String, String> params) {
            this.method = method;
            this.params = params;
        }

        /** The param's text, trimmed; "" when it was not sent. */
        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** Thrown by a handler to answer with a SOAP fault (HTTP 500). */
    static final class Fault extends Exception {
        private static final long serialVersionUID = 1L;

        Fault(String message) {
            super(message);
        }
    }

    static Request read(byte[] body, String soapAction) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body));

        Element soapBody = null;
        NodeList all = doc.getElementsByTagNameNS("*", "Body");
        if (all.getLength() > 0) soapBody = (Element) all.item(0);

        Element call = soapBody == null ? null : firstElement(soapBody);
        Map<String, String> params = new LinkedHashMap<>();
        String method;
        if (call != null) {
            method = localName(call);
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) params.put(localName((Element) n), n.getTextContent());
            }
        } else {
            // 본문에 메소드 요소가 없으면 SOAPAction 헤더("http://tempuri.org/doLogin")에서 읽는다.
            String action = soapAction == null ? "" : soapAction.replace("\"", "").trim();
            method = action.substring(action.lastIndexOf('/') + 1);
        }
        return new Request(method, params);
    }

    private static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        return null;
    }

    private static String localName(Element e) {
        return e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
    }

    /**
     * The answer envelope of a method. result null leaves the Result element out (the method
     * returned null), "" writes an empty Result element, anything else goes inside it as it is.
     */
    static String answer(String method, String result) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
          .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"")
          .append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
          .append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">")
          .append("<soap:Body>")
          .append("<").append(method).append("Response xmlns=\"").append(NS).append("\">");
        if (result != null) {
            if (result.isEmpty()) sb.append("<").append(method).append("Result />");
            else sb.append("<").append(method).append("Result>").append(result)
                   .append("</").append(method).append("Result>");
        }
        sb.append("</").append(method).append("Response>")
          .append("</soap:Body></soap:Envelope>");
        return sb.toString();
    }

    static String fault(String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Server</faultcode>"
                + "<faultstring>" + esc(message) + "</faultstring><detail />"
                + "</soap:Fault></soap:Body></soap:Envelope>";
    }

    /** A text-only element. */
    static String text(String tag, String value) {
        if (value == null || value.isEmpty()) return "<" + tag + " />";
        return "<" + tag + ">" + esc(value) + "</" + tag + ">";
    }

    /** One row: an element holding one text element per field, in the map's order. */
    static String row(String tag, Map<String, String> fields) {
        StringBuilder sb = new StringBuilder("<").append(tag).append(">");
        for (Map.Entry<String, String> e : fields.entrySet()) sb.append(text(e.getKey(), e.getValue()));
        return sb.append("</").append(tag).append(">").toString();
    }

    /** Rows as repeated elements; no rows is one empty element, which the app reads as no rows. */
    static String rows(String tag, List<Map<String, String>> rows) {
        if (rows.isEmpty()) return "<" + tag + " />";
        StringBuilder sb = new StringBuilder();
        for (Map<String, String> r : rows) sb.append(row(tag, r));
        return sb.toString();
    }

    static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
