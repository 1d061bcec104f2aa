/*
 * Dialog that inflates the given layout and sizes its window in dp, converted to pixels, centred
 * on screen.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import app.ui.DensityUtils;

public class CenteredDialog extends Dialog {

    public CenteredDialog(Context context, float width, float height, int layoutResID, int themeResID) {
        super(context, themeResID);
        setContentView(layoutResID);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is always converted, so a negative width is not passed through as a layout
        // constant the way height is.
        layoutParams.width = DensityUtils.dpToPx(context, width);
        // negative heights are layout constants such as MATCH_PARENT / WRAP_CONTENT and are used as is
        if (height < 0) {
            layoutParams.height = (int) height;
        } else {
            layoutParams.height = DensityUtils.dpToPx(context, height);
        }
        layoutParams.gravity = Gravity.CENTER;
        // Edited attributes take effect only once they are written back here.
        window.setAttributes(layoutParams);
    }
}
