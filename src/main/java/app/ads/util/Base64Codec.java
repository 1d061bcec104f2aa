/*
 * Decodes Base64 text into a platform-charset string and encodes a string's platform-charset bytes
 * as Base64 text, both through Base64Codec2.
 */
package app.ads.util;

public final class Base64Codec {
    public static String decodeString(String str) {
        byte[] decode = Base64Codec2.decode(str);
        // A null decode result becomes an empty string, so callers never receive null from here.
        return decode == null ? "" : new String(decode);
    }

    public static String encodeString(String str) {
        return Base64Codec2.encode(str.getBytes());
    }
}
