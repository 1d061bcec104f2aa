/*
 * Starts an activity for a file by building an intent whose action and MIME type come from decrypt
 * calls. The intent points at the file's URI and is launched in a new task, and the URI form
 * depends on the platform version. A null file does nothing.
 */
package app.ads.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public class FileShareUtils {
  public static void openFile(Context context, File file) {
    if (file != null) {
      Intent intent;
      Uri uri;
      String type;
      if (Build.VERSION.SDK_INT >= 24) {
        intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 129));
        // setFlags replaces all flags, so it must run before the addFlags call below, or NEW_TASK
        // would be lost.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        uri = FileProvider.getUriForFile(context, context.getPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 1), file);
        type = Base64DecryptUtils.decrypt(new byte[]{}, 216);
      } else {
        intent = new Intent(HexDecryptUtils.decrypt(new byte[]{}, 45));
        uri = Uri.fromFile(file);
        type = Base64DecryptUtils.decrypt(new byte[]{}, 106);
      }
      intent.setDataAndType(uri, type);
      // NEW_TASK lets the activity start from a context that is not an activity, such as the
      // application context.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }
}
