/*
 * Static helpers that check, read and write whole files in one call. They report I/O failure
 * through a false or null result and close streams through StreamUtils.closeQuietly.
 */
package com.xiaomi.ad.common.io;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileUtils {

    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{8}, 105);

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean writeStringToFile(String str, File f) {
        // A null string gives false without touching the file. Otherwise a decoded suffix is
        // appended, and the text is encoded with the platform default charset.
        return str != null && writeBytesToFile((str + HexDecryptUtils.decrypt(new byte[]{40}, 34)).getBytes(), f);
    }

    public static String readFileToString(File f) {
        if (f == null) return null;
        FileInputStream stream = null;
        String out = null;
        try {
            stream = new FileInputStream(f);
            // The buffer is sized from available(), filled by a single read and decoded with the
            // default charset. The result stays null if opening or reading throws an IOException.
            byte[] buf = new byte[stream.available()];
            stream.read(buf);
            out = new String(buf);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(stream);
        }
        return out;
    }

    public static boolean writeBytesToFile(byte[] data, File f) {
        if (data == null) return false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 186), e);
            // Deletes the partly written file, so a failed write leaves no truncated copy behind.
            if (f.exists()) {
                f.delete();
            }
        } finally {
            StreamUtils.closeQuietly(out);
        }
        return false;
    }
}
