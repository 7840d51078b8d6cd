/*
 * Stand-in for org.kobjects.base64.Base64 (kobjects, shipped with ksoap2-android, not served by any
 * registry here). Util.base64Encode calls encode(byte[]); it hands on to java.util.Base64.
 */
package org.kobjects.base64;

public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
