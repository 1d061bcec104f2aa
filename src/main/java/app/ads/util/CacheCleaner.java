/*
 * Deletes the contents of the app's own storage directories and any extra paths the caller passes.
 * clearAll runs each directory cleaner in a fixed order and then each extra path; every cleaner
 * resolves one directory and hands it to deleteRecursive. That method removes files and
 * subdirectories depth first, logs each step, then removes the directory itself. Two of the
 * directory paths are built by joining strings returned by the decrypt helpers around the package
 * name.
 */
package app.ads.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

/*清理缓存*/
public class CacheCleaner {

  /**
   * paths may be empty; each entry goes through deletePath, which passes the string unchanged to
   * File.
   */
  public static void clearAll(Context context, String... paths) {
    clearCache(context);
    clearExternalCache(context);
    clearDataDir(context);
    clearSdcardAppDir(context);
    clearFilesDir(context);
    for (String path :
      paths) {
      deletePath(path);
    }
  }

  /**
   * 根据路径删除指定的目录
   *
   * @param filePath 要删除的目录
   */
  public static void deletePath(String filePath) {
    File f = new File(filePath);
    deleteRecursive(f);
  }

  /**
   * 清除/data/data/<包名>/files目录的内容
   */
  public static void clearFilesDir(Context context) {
    deleteRecursive(context.getFilesDir());
  }

  /**
   * 清除/data/data/<包名>/cache下的内容
   */
  public static void clearCache(Context context) {
    deleteRecursive(context.getCacheDir());
  }

  /**
   * 清除由包名拼接出路径的应用数据目录
   */

  public static void clearDataDir(Context context) {
    deleteRecursive(new File(Base64DecryptUtils.decrypt(new byte[]{}, 150) + context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 72)));
  }

  /**
   * 外部存储状态符合时清除外部cache下的内容
   */
  public static void clearExternalCache(Context context) {
    // External cache is cleared only when the storage state equals the string returned here.
    if (Environment.getExternalStorageState().equals(HexDecryptUtils.decrypt(new byte[]{}, 49))) {

      deleteRecursive(context.getExternalCacheDir());
    }
  }

  /**
   * 清除由包名拼接出路径的外部存储应用目录
   */
  public static void clearSdcardAppDir(Context context) {
    deleteRecursive(new File(Base64DecryptUtils.decrypt(new byte[]{}, 180) + context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 225)));

  }

  /**
   * 递归删除目录 (先删除目录内的文件)，不是目录时什么都不做
   *
   * @param fileOrDirectory 要删除的目录
   */
  public static void deleteRecursive(File fileOrDirectory) {
    // Anything that is not an existing directory, including null or a plain file, is left alone,
    // so a single file passed in directly is never deleted.
    if (fileOrDirectory != null && fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
      for (File child : fileOrDirectory.listFiles()) {
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 143), HexDecryptUtils.decrypt(new byte[]{}, 81) + child.getPath());
        // A failure on one child is caught and logged, so the loop goes on with the remaining
        // entries.
        try {
          if (child.isDirectory()) {
            deleteRecursive(child);
            continue;
          }
          boolean delete = child.delete();
          Log.i(HexDecryptUtils.decrypt(new byte[]{}, 180), Base64DecryptUtils.decrypt(new byte[]{}, 116) + delete);
        } catch (Exception e) {
          Log.i(HexDecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 172) + e.toString());
        }
      }
      // The directory is removed only after its entries, since File.delete fails on a non-empty
      // directory; the result is not checked.
      fileOrDirectory.delete();
    }

  }

}
