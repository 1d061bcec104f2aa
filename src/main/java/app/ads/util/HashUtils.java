/*
 * Hashes strings with MD5 over their UTF-8 bytes and renders the digest through HexCodec; if the
 * MD5 algorithm is unavailable the result is "".
 */
package app.ads.util;

import android.text.TextUtils;

import com.fykugu.HexCodec;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*字符串摘要（MD5，小写十六进制）*/
public final class HashUtils {

    public static String hashString(String str) {
        try {
            return HexCodec.bytesToHex(MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Null or empty input returns "" without hashing.
     */
    public static String hashStringOrEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : hashString(str);
    }
}
