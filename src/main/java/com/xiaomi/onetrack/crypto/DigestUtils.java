/*
 * Message digest helpers that turn strings or byte arrays into digest bytes or hex text. String
 * inputs are first encoded with a named charset through getBytesWithCharset. The digest comes from
 * getDigest, which the three private getters call with different algorithm names, and hex output
 * goes through toHexString and encodeHex. The public methods combine these steps, except
 * digestBytesSha256Hex, which calls MessageDigest and String.format directly and falls back to an
 * empty string on failure.
 */
package com.xiaomi.onetrack.crypto;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {
    private static final String encoding = Base64DecryptUtils.decrypt(new byte[] {}, 53);
    /**
     * Lookup tables for encodeHex, indexed by a nibble value from 0 to 15.
     */
    private static final char[] lowerHexDigits =
            new char[] {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };
    private static final char[] upperHexDigits =
            new char[] {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
            };

    public static MessageDigest getDigest(String str) {
        try {
            return MessageDigest.getInstance(str);
        } catch (NoSuchAlgorithmException e) {
            // Only the message is kept and the original exception is not attached as a cause;
            // callers receive an unchecked exception instead of the checked one.
            throw new RuntimeException(e.getMessage());
        }
    }

    public static byte[] digestUtf8Bytes(String str) {
        // Hashes with getTertiaryDigest, reached through digestBytesPrimary.
        return digestBytesPrimary(
                getBytesWithCharset(str, HexDecryptUtils.decrypt(new byte[] {}, 56)));
    }

    public static String digestUtf8Hex(String str) {
        return toHexString(digestUtf8Bytes(str), true);
    }

    public static String digestUtf8SecondaryHex(String str) {
        return toHexString(digestUtf8SecondaryBytes(str), true);
    }

    public static String digestUtf8Sha256Hex(String str) {
        return toHexString(digestUtf8Sha256Bytes(str), true);
    }

    public static byte[] digestUtf8Sha256Bytes(String str) {
        // Hashes with getSecondaryDigest, reached through digestBytesTertiary.
        return digestBytesTertiary(
                getBytesWithCharset(str, Base64DecryptUtils.decrypt(new byte[] {}, 116)));
    }

    public static byte[] digestUtf8SecondaryBytes(String str) {
        // Unlike its siblings, this method calls getPrimaryDigest directly.
        return getPrimaryDigest()
                .digest(
                        getBytesWithCharset(
                                str, HexDecryptUtils.decrypt(new byte[] {}, 232)));
    }

    public static String digestTextOrEmpty(String str) {
        // Null and empty text give "" without hashing; other text is hashed from its
        // default-charset bytes.
        return TextUtils.isEmpty(str) ? "" : digestBytesSha256Hex(str.getBytes());
    }

    public static String digestBytesHex(byte[] bytes) {
        return toHexString(digestBytesPrimary(bytes), true);
    }

    private static MessageDigest getPrimaryDigest() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[] {}, 170));
    }

    public static String digestBytesSecondaryHex(byte[] bytes) {
        return toHexString(digestBytesTertiary(bytes), true);
    }

    public static String digestBytesSha256Hex(byte[] bytes) {
        byte[] digest;
        String format;
        String result = "";
        if (bytes != null) {
            try {
                MessageDigest instance =
                        MessageDigest.getInstance(
                                Base64DecryptUtils.decrypt(new byte[] {}, 142));
                instance.update(bytes);
                digest = instance.digest();
                // BigInteger(1, digest) reads the bytes as an unsigned magnitude, so the formatted
                // number is never negative; how leading zeros appear depends on the format string.
                format =
                        String.format(
                                HexDecryptUtils.decrypt(new byte[] {}, 145),
                                new BigInteger(1, digest));
                result = format;
            } catch (Exception e) {
                Logger2.logError(
                        Base64DecryptUtils.decrypt(new byte[] {}, 192),
                        HexDecryptUtils.decrypt(new byte[] {}, 244) + e);
            }
        }
        // The result is "" when bytes is null or hashing fails, and lower-cased otherwise.
        return result.toLowerCase();
    }

    private static MessageDigest getTertiaryDigest() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[] {}, 109));
    }

    private static MessageDigest getSecondaryDigest() {
        return getDigest(Base64DecryptUtils.decrypt(new byte[] {}, 230));
    }

    public static byte[] digestBytesTertiary(byte[] bytes) {
        return getSecondaryDigest().digest(bytes);
    }

    public static byte[] digestBytesPrimary(byte[] bytes) {
        return getTertiaryDigest().digest(bytes);
    }

    /**
     * lowerCase picks the digit table: byte 0xA5 gives "a5" or "A5".
     */
    public static String toHexString(byte[] bytes, boolean lowerCase) {
        char[] digits;
        if (lowerCase) {
            digits = lowerHexDigits;
        } else {
            digits = upperHexDigits;
        }
        return new String(encodeHex(bytes, digits));
    }

    private static char[] encodeHex(byte[] bytes, char[] digits) {
        int length = bytes.length;
        // The output is exactly twice the input length; a null array throws NullPointerException
        // at bytes.length.
        char[] hexChars = new char[(length << 1)];
        int i = 0;
        for (int j = 0; j < length; j++) {
            int next = i + 1;
            // The high nibble comes first: for 0xA5, (b & 240) >>> 4 is 10, then b & 15 is 5.
            // Masking before the shift keeps negative bytes from sign-extending.
            hexChars[i] = digits[(bytes[j] & 240) >>> 4];
            // i advances two positions per byte, filling indices 2j and 2j+1.
            i = next + 1;
            hexChars[next] = digits[bytes[j] & 15];
        }
        return hexChars;
    }

    private static byte[] getBytesWithCharset(String str, String charsetName) {
        // Returns null for a null string or an unsupported charset name; the digest callers pass
        // that value straight on to MessageDigest.digest.
        if (str == null) {
            return null;
        }
        try {
            return str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }
}
