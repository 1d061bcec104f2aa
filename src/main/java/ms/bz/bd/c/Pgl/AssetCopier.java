/*
 * Copies one bundled asset into the app's private files directory and reports the outcome as an
 * int code. The asset name comes from Bridge.call and is held in assetFileName. The destination
 * path is built from getFilesDir, a second Bridge.call string and that name. Any existing file at
 * that path is deleted first. The asset is then read fully into memory and written out in one
 * call.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetCopier {
    public static final String assetFileName = (String) Bridge.call(16777217,0,0L,"",new byte[]{});

    /**
     * 0:复制成功
     * 2:旧文件存在,复制失败
     * 3:资源为空
     * 255:复制失败
     */
    public static int copyAsset(Context context) {
        AssetManager assetManager = null;
        FileOutputStream fos = null;
        InputStream fis = null;
        ByteArrayOutputStream dataOS = null;
        // Stays 3 unless at least one byte was read and written, so an empty asset returns 3.
        int result = 3;
        // Becomes 2 once an old file has been found, so any later failure reports 2 instead of
        // 255.
        int failureCode = 255;
        try {
            // 要复制的文件的存放目录
            String outFilename = context.getFilesDir().getAbsolutePath() + (String) Bridge.call(16777217,0,0L,"",new byte[]{}) + assetFileName;
            File file = new File(outFilename);
            if (file.exists()) {

                failureCode = 2;
                file.delete();
            }

            assetManager = context.getResources().getAssets();
            fis = assetManager.open(assetFileName);
            dataOS = new ByteArrayOutputStream();
            // 每次读取的字节Buff
            byte[] buff = new byte[1024 * 4];
            // 读取到的字节长度
            int len;
            // 将文件数据读到dataOS
            while ((len = fis.read(buff,0,1024 * 4)) != -1) {
                dataOS.write(buff,0,len);
            }
            // 将数据写到文件
            fos = new FileOutputStream(outFilename);
            fos.write(dataOS.toByteArray());
            fos.close();
            fos = null;
            if (dataOS.size() > 0) {
                // Returns 0 only if the file exists after writing; otherwise it returns
                // failureCode.
                result = new File(outFilename).exists() ? 0 : failureCode;
            }
        } catch (Throwable t) {
            // Any exception, including a missing asset, returns failureCode: 255, or 2 if an old
            // file had been deleted.
            result = failureCode;
            String errorInfo = (String) Bridge.call(16777217,0,0L,"",new byte[]{});

        } finally {
            // 关闭流
            try {
                if (fis != null) {
                    fis.close();
                    fis = null;
                }
            } catch (Throwable t1) {

            }
            try {
                if (dataOS != null) {
                    dataOS.close();
                    dataOS = null;
                }
            } catch (Throwable t2) {

            }
        }
        return result;
    }
}
