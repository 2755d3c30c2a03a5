// Stand-in for ksoap2's SoapEnvelope: the SOAP version and the outgoing and incoming bodies.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER12 = 120;
    public static final String ENV12 = "http://www.w3.org/2003/05/soap-envelope";

    public final int version;
    /** The request object written into the Body. */
    public Object bodyOut;
    /** The result read from the reply's Body: one String, or a Vector of Strings. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        if (version != VER12) {
            throw new IllegalArgumentException("only SOAP 1.2 (VER12) is supported");
        }
        this.version = version;
    }
}
