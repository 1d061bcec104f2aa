package com.xiaomi.onetrack.crypto;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * 提供RSA加密功能，支持使用默认公钥或自定义公钥进行加密操作。
 */
public class RsaCipher {
    public static final String TAG = null;

    private static final String KEY_TYPE = null;
    private static final String SPEC = null;

    private static final String PADDING = null;

    private static final String PROVIDER = null;

    /**
     * Encrypts data using the default public key.
     * @param data the data to encrypt
     * @return encrypted data
     */
    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        byte[] cipher = null;
        try {
            RSAPublicKey publicKey = parsePublicKeyString(HexDecryptUtils.decrypt(new byte[]{}, 89));

            Cipher cipherInstance = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 129),
                    HexDecryptUtils.decrypt(new byte[]{}, 138));
            cipherInstance.init(Cipher.ENCRYPT_MODE, publicKey);

            cipher = cipherInstance.doFinal(data);
        } catch (Exception e) {
            Logger2.error(Logger2.buildTag(Base64DecryptUtils.decrypt(new byte[]{}, 110)),
                    Base64DecryptUtils.decrypt(new byte[]{}, 133), e);
        }
        return cipher;
    }

    /**
     * Encrypts data using the provided public key.
     * @param publicKeyBytes the public key bytes
     * @param data the data to encrypt
     * @return encrypted data
     */
    public static byte[] encryptWithKey(byte[] publicKeyBytes, byte[] data){
        byte[] cipher = null;
        try {
            RSAPublicKey publicKey = parsePublicKey(publicKeyBytes);
            // Encrypt the text using the public key
            Cipher cipherInstance = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 66));
            cipherInstance.init(Cipher.ENCRYPT_MODE, publicKey);
            cipher = cipherInstance.doFinal(data);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 56),
                    Base64DecryptUtils.decrypt(new byte[]{}, 202), e);
        }
        return cipher;
    }

    /**
     * Parses the public key from a byte array.
     * @param publicKeyBytes the public key bytes
     * @return RSA public key
     */
    private static RSAPublicKey parsePublicKey(byte[] publicKeyBytes) throws Exception {

        KeyFactory keyFactory = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 68));
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(publicKeyBytes);

        return (RSAPublicKey)keyFactory.generatePublic(publicKeySpec);
    }

    /**
     * Parses the public key from a Base64 encoded string.
     * @param publicKeyString the public key as a Base64 encoded string
     * @return RSA public key
     */
    private static RSAPublicKey parsePublicKeyString(String publicKeyString) throws Exception {

        KeyFactory keyFactory = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 7))
                : KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 89),
                Base64DecryptUtils.decrypt(new byte[]{}, 2));
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(Base64Codec.decode(publicKeyString));

        return (RSAPublicKey)keyFactory.generatePublic(publicKeySpec);
    }
}
