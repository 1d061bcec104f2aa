/*
 * Stream helpers that drain an InputStream into a byte array, hex-encode bytes, and close
 * resources while swallowing errors.
 */
package com.xiaomi.ad.common.io;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;

public final class StreamUtils {

    public static byte[] readAllBytes(InputStream in) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            int read;
            // Reads in 8 KB chunks and stops at the first read that returns 0 or -1. Any exception
            // makes the method return null.
            while ((read = in.read(buf, 0, buf.length)) > 0) {
                baos.write(buf, 0, read);
            }
            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The caller's stream is closed here whether reading succeeded or failed.
            closeQuietly(in);
            closeQuietly(baos);
        }
        return null;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            // Masking with 0xFF maps negative bytes to 0..255, so byte -1 gives ff. One-digit
            // results, such as a for 10, get the decoded prefix until they are two characters
            // long.
            String h = Integer.toHexString(x & 0xFF);
            while (h.length() < 2)
                h = HexDecryptUtils.decrypt(new byte[]{113}, 65) + h;
            b.append(h);
        }
        return b.toString();
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }
}
