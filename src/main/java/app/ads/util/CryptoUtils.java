/*
 * Encrypts and decrypts strings with a key string forced to exactly 16 bytes, exchanging
 * ciphertext as Base64 text. encryptBase64 runs aesEncrypt and Base64-encodes the result;
 * decryptBase64 decodes first and then runs aesDecrypt. Both cipher methods turn the key through
 * toKeyBytes and use those same 16 bytes as the IV, so decryption needs the identical key string.
 * Cipher failures are caught and end as null bytes or an empty string.
 */
package app.ads.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {
    /**
     * Shared by toKeyBytes and aesEncrypt for key and plaintext bytes; decryptBase64 uses the
     * platform default charset instead.
     */
    public static Charset charset = Charset.forName(Base64DecryptUtils.decrypt(new byte[]{}, 129));

    static {
        // Both results are discarded; the calls only run once, when the class loads.
        Base64DecryptUtils.decrypt(new byte[]{}, 45);
        HexDecryptUtils.decrypt(new byte[]{}, 81);
    }

    public static String encryptBase64(String str, String key) {
        byte[] output = aesEncrypt(str, key);
        // A failed encryption (null) becomes "", so callers never receive null.
        return output != null ? new String(Base64.encode(output, Base64.NO_WRAP)) : "";
    }

    // 将密钥补齐或截断为 16 字节，不足部分用 '0' 填充
    public  static byte[] toKeyBytes(String keyString) {
        // Padding and truncation work on bytes: key "abc" gives a, b, c followed by thirteen 48
        // ('0') bytes, and a multibyte character may be cut at byte 16. A null key throws here,
        // which aesEncrypt and aesDecrypt catch.
        byte[] keyData = keyString.getBytes(charset);
        byte[] arrayOfByte2 = new byte[16];
        for (int i = 0; i < 16; i++) {
            if (keyData.length > i) {
                arrayOfByte2[i] = keyData[i];
            } else {
                arrayOfByte2[i] = 48;
            }
        }
        return arrayOfByte2;
    }

    public static byte[] aesEncrypt(String data, String key) {
        try {
            byte[] dataBytes = toKeyBytes(key);
            SecretKeySpec secretKey = new SecretKeySpec(dataBytes, HexDecryptUtils.decrypt(new byte[]{}, 14));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 68));
            // The key bytes double as the IV, so both depend only on the key string.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(dataBytes));
            return cipher.doFinal(data.getBytes(charset));
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String decryptBase64(String str, String key) {
        byte[] bytesDecoded;
        // Null or empty input returns "" before any decoding.
        if (TextUtils.isEmpty(str)){
            return "";
        }
        try {
            byte[] byteData = str.getBytes();
            // Flag 2 is Base64.NO_WRAP, matching encryptBase64; malformed Base64 throws and is
            // caught below, giving "".
            bytesDecoded = Base64.decode(byteData, 2);
            if (null != bytesDecoded) {
                byte[] bytesDecrypted = aesDecrypt(bytesDecoded, key);
                // Decrypted bytes are read with the default charset, not the charset field.
                return bytesDecrypted != null ? new String(bytesDecrypted) : "";
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }

    public static byte[] aesDecrypt(byte[] data, String key) {
        SecretKeySpec secretKey = null;
        try {
            byte[] keyBytes = toKeyBytes(key);
            secretKey = new SecretKeySpec(keyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 237));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 8));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(keyBytes));
            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
