/*
 * Converts between bytes and lowercase hex text, two digits per byte.
 */
package com.fykugu;

/*十六进制编解码*/
public class HexCodec {

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // High nibble, then low; the 0xf mask drops sign extension, so (byte) -1 gives "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static byte[] hexStringToBytes(String hex) {
        // Null or odd-length input gives an empty array; a non-hex pair throws
        // NumberFormatException.
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
