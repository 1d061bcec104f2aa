/*
 * Shows a short-duration Android toast with the given text and context.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context mContext, String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }
}
