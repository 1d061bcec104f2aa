/*
 * Stream and connection helpers for the tracker: closing that accepts null and swallows
 * IOException, reading a stream to its end into a byte array, and hex encoding through HexCodec.
 */
package com.xiaomi.onetrack.util;

import com.fykugu.HexCodec;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/** Stream helpers of the tracker. */
public class IoUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    public static void close(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    /**
     * Reads 4096-byte chunks until read returns -1 and holds the whole content in memory; the
     * stream stays open, and closing it is the caller's job.
     */
    public static byte[] readFully(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String bytesToHex(byte[] bytes) {
        return HexCodec.bytesToHex(bytes);
    }
}
