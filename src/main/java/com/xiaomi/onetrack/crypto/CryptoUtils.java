/*
 * Symmetric encryption and decryption helpers. The string entry points turn text and keys into
 * bytes with the platform default charset, run them through a javax.crypto Cipher keyed by a
 * SecretKeySpec, and wrap the result in Base64 or hex. Each cipher method catches its own
 * exceptions, logs them through Logger2 and returns null, so a bad key or bad ciphertext gives
 * null rather than an exception. A shared KeyGenerator, set up once in the static initializer,
 * supplies random keys. hashSortedText builds a hash through DigestUtils that depends only on
 * which characters the text contains, not their order.
 */
package com.xiaomi.onetrack.crypto;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    private static final String algorithmName = Base64DecryptUtils.decrypt(new byte[] {}, 182);
    /**
     * Created once in the static block; generateRandomKey uses it directly, so it depends on that
     * setup having succeeded.
     */
    private static KeyGenerator keyGenerator;
    private static final String cipherSpecName = HexDecryptUtils.decrypt(new byte[] {}, 211);
    private static final String charsetName = Base64DecryptUtils.decrypt(new byte[] {}, 19);

    static {
        try {
            keyGenerator = KeyGenerator.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 161));
            // 128 bits, so each generated key encodes to 16 bytes.
            keyGenerator.init(128);
        } catch (Exception e) {
            // A failure is only logged, and class initialization still completes.
            Logger2.logException(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[] {}, 79)),
                    Base64DecryptUtils.decrypt(new byte[] {}, 21), e);
        }
    }

    public static byte[] generateRandomKey() {
        return keyGenerator.generateKey().getEncoded();
    }

    public static byte[] decryptBytes(byte[] bytes, byte[] key) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[] {}, 45));
            Cipher instance = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[] {}, 32));
            // Mode 2 is Cipher.DECRYPT_MODE. The key bytes are used as raw key material, so their
            // length must suit the algorithm, or init throws and the method returns null.
            instance.init(2, secretKeySpec);
            return instance.doFinal(bytes);
        } catch (Exception e) {
            Logger2.logException(HexDecryptUtils.decrypt(new byte[] {}, 37),
                    HexDecryptUtils.decrypt(new byte[] {}, 160), e);
            Logger2.logError(HexDecryptUtils.decrypt(new byte[] {}, 199),
                    Base64DecryptUtils.decrypt(new byte[] {}, 25) + bytes.length
                            + HexDecryptUtils.decrypt(new byte[] {}, 56) + key.length);
            return null;
        }
    }

    private static byte[] hexStringToBytes(String str) {
        if (str == null || str.length() < 1) {
            return null;
        }

        // Two characters make one byte, and with an odd length the final character is ignored:
        // "0a1F5" gives {0x0a, 0x1f}.
        byte[] result = new byte[(str.length() / 2)];

        for (int i = 0; i < str.length() / 2; i++) {
            int offset = i * 2;
            // The high nibble times 16 plus the low nibble: "a5" is 10*16+5 = 165, stored as the
            // signed byte -91. A non-hex character makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            result[i] =
                    (byte)
                            (Integer.parseInt(str.substring(offset, offset + 1), 16) * 16
                                    + Integer.parseInt(str.substring(offset + 1, offset + 2), 16));
        }
        return result;
    }

    public static String decryptBase64Text(String text, String key) {
        // Flag 10 is Base64.URL_SAFE | Base64.NO_WRAP, the same flags encryptToBase64 writes, so
        // that method's output decodes here.
        return new String(decryptWithKeyText(Base64.decode(text, 10), key));
    }

    private static byte[] encryptText(String str, String key) {
        // Both the text and the key go through getBytes() with the default charset, so the encoded
        // length of the key string sets the key size.
        return encryptBytes(str.getBytes(), key.getBytes());
    }

    public static byte[] encryptBytes(byte[] bytes, byte[] key) {
        try {
            SecretKeySpec secretKeySpec =
                    new SecretKeySpec(key, HexDecryptUtils.decrypt(new byte[] {}, 160));
            Cipher instance = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 179));
            // Mode 1 is Cipher.ENCRYPT_MODE.
            instance.init(1, secretKeySpec);
            return instance.doFinal(bytes);
        } catch (Exception e) {
            Logger2.logException(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[] {}, 59)),
                    Base64DecryptUtils.decrypt(new byte[] {}, 126), e);
            return null;
        }
    }

    private static byte[] decryptWithKeyText(byte[] bytes, String key) {
        try {
            // A null key string becomes a null array, which SecretKeySpec rejects with
            // IllegalArgumentException; the catch turns that into a null result.
            SecretKeySpec secretKeySpec =
                    new SecretKeySpec(
                            stringToBytes(key),
                            Base64DecryptUtils.decrypt(new byte[] {}, 14));
            Cipher instance = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[] {}, 114));
            instance.init(2, secretKeySpec);
            return instance.doFinal(bytes);
        } catch (Exception e) {
            Logger2.logException(Logger2.buildTag(HexDecryptUtils.decrypt(new byte[] {}, 46)),
                    Base64DecryptUtils.decrypt(new byte[] {}, 251), e);
            return null;
        }
    }

    private static byte[] stringToBytes(String str) {
        if (str == null) {
            return null;
        }
        return str.getBytes();
    }

    public static String decryptHexText(String str, String key) {
        return new String(decryptWithKeyText(hexStringToBytes(str), key));
    }

    public static String encryptToBase64(String str, String key) {
        return Base64.encodeToString(encryptText(str, key), 10);
    }

    public static String encryptToHex(String str, String key) {
        return IoUtils.bytesToHex(encryptText(str, key));
    }

    public static String hashSortedText(String str) {
        String result = "";
        try {
            // toCharArray works on a copy, so str itself is untouched. A null str is concatenated
            // as the text "null" rather than failing.
            char[] charArray =
                    (str + KeyStoreHelper.emptyString).toCharArray();
            // Reorders the characters in place before hashing
            for (int i = 0; i < charArray.length; i++) {
                // Each pass swaps whenever charArray[i] < charArray[j], which ends in ascending
                // order: "cab" becomes "abc", so anagrams of one another hash identically.
                for (int j = 0; j < charArray.length - 1; j++) {
                    if (charArray[i] < charArray[j]) {
                        char c = charArray[i];
                        charArray[i] = charArray[j];
                        charArray[j] = c;
                    }
                }
            }

            // digestTextOrEmpty returns "" for empty text. On any exception, result also keeps its
            // initial "".
            result = DigestUtils.digestTextOrEmpty(new String(charArray));
        } catch (Exception e) {
            Logger2.logError(
                    Base64DecryptUtils.decrypt(new byte[] {}, 208),
                    "" + Base64DecryptUtils.decrypt(new byte[] {}, 228));
        }
        return result;
    }
}
