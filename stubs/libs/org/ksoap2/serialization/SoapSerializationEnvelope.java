// Stand-in for ksoap2's SoapSerializationEnvelope: writes the request envelope XML and reads the reply's result elements.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The reply's result: the text of its only result element, or a Vector of the texts when there are several. */
    public Object getResponse() {
        return bodyIn;
    }

    /** The request envelope XML, with bodyOut (a SoapObject) as the Body's element. */
    public String toXml() {
        SoapObject o = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<v:Envelope xmlns:v=\"").append(ENV12).append("\"><v:Body>");
        sb.append("<n0:").append(o.name).append(" xmlns:n0=\"").append(escape(o.namespace)).append("\">");
        for (int i = 0; i < o.names.size(); i++) {
            Object value = o.values.get(i);
            sb.append('<').append(o.names.get(i)).append('>')
                    .append(value == null ? "" : escape(value.toString()))
                    .append("</").append(o.names.get(i)).append('>');
        }
        sb.append("</n0:").append(o.name).append("></v:Body></v:Envelope>");
        return sb.toString();
    }

    /** Reads a reply envelope into bodyIn; a Fault becomes an IOException with its reason. */
    public void parse(InputStream in) throws IOException {
        Element body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(in);
            body = child(doc.getDocumentElement(), "Body");
        } catch (Exception e) {
            throw new IOException("unreadable SOAP reply", e);
        }
        Element result = body == null ? null : child(body, null);
        if (result == null) {
            throw new IOException("SOAP reply without a body");
        }
        if ("Fault".equals(result.getLocalName())) {
            Node reason = result.getElementsByTagNameNS("*", "Text").item(0);
            throw new IOException("SOAP Fault: " + (reason != null ? reason : result).getTextContent().trim());
        }
        List<String> texts = new ArrayList<String>();
        for (Node n = result.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                texts.add(n.getTextContent());
            }
        }
        bodyIn = texts.isEmpty() ? null : texts.size() == 1 ? texts.get(0) : new Vector<Object>(texts);
    }

    /** The first child element with this local name (any name when null). */
    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
