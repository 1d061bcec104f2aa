/*
 * Reads text files bundled as assets. readAssetText first asks assetExists, which lists the
 * asset's directory and looks for an entry with the same name, and opens and decodes the file only
 * after that check passes. A missing file and an I/O error both give an empty result rather than
 * an exception.
 */
package app.ads.sdk.core.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import app.sdk.core.singleton.Singleton;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class AssetReader extends Singleton {
    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static String readAssetText(String fileName, Context context) {
        // Stays the result when the asset is absent or reading fails.
        String result = "";

        if (!assetExists(fileName, context)) {
            return result;
        }

        try {
            InputStream stream = context.getAssets().open(fileName);
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();

            // API 19 and later use the standard UTF-8 constant; older releases look up the charset
            // by a name that HexDecryptUtils produces.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                result = new String(buffer, StandardCharsets.UTF_8);
            } else {
                result = new String(buffer, Charset.forName(HexDecryptUtils.decrypt(new byte[]{}, 190)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 判断文件是否存在
     *
     * @param strFile 文件路径
     * @param context Context
     * @return 是否存在
     */
    public static boolean assetExists(String strFile, Context context) {
        if (TextUtils.isEmpty(strFile)) {
            return false;
        }

        AssetManager assets = context.getAssets();
        try {
            String strContent = "";

            // If the decrypted marker occurs past index 0, the directory part and the entry name
            // are cut from the path at the last occurrences of further decrypted markers;
            // otherwise the whole path is the name sought.
            if (strFile.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 184)) > 0) {
                strContent = strFile.substring(0, strFile.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 125)));
                strFile = strFile.substring(strFile.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 100)) + 1, strFile.length());
            }

            String[] strAss = assets.list(strContent);
            // A null listing counts as not found.
            if (strAss == null) {
                return false;
            }
            for (String str : strAss) {
                if (str.equals(strFile)) {
                    return true;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }
}
