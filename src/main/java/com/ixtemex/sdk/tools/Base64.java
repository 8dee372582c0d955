package com.ixtemex.sdk.tools;

/**
 * Standard Base64 (RFC 4648) of the request bodies and answers, on android.util.Base64. decode
 * never throws: null or malformed text gives an empty array, which the callers read as "".
 */
public class Base64 {

    public static byte[] decode(String str) {
        try {
            // DEFAULT accepts line breaks in the input, while encode writes NO_WRAP, so a body is
            // a single line.
            return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        } catch (RuntimeException e) {
            return new byte[0];
        }
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
