/*
 * Relays keyboard show and hide events from AndroidBug54971Workaround to the keyboard listener
 * held by the MiFloatView, and logs each height first. The view's listener is looked up on every
 * event, so a listener set or cleared later takes effect at once. While it is null, events are
 * only logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;

public class FloatKeyboardListener implements AndroidBug54971Workaround.KeyboardVisibilityListener {

    public final MiFloatView view;
    public static ChangeQuickRedirect changeQuickRedirect;

    public FloatKeyboardListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onKeyboardShown(int height) {
        // The height is boxed into an Integer because the patch hook takes its arguments as an
        // Object array.
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1303,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 219) + height);
        if (MiFloatView.getKeyboardListener(view) != null) {
            MiFloatView.getKeyboardListener(view).onKeyboardShown(height);
        }
    }

    @Override
    public void onKeyboardHidden(int height) {
        if (PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 1304,
                new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(),
                Base64DecryptUtils.decrypt(new byte[]{}, 225) + height);
        // Same null check as in onKeyboardShown; the height is passed through unchanged.
        if (MiFloatView.getKeyboardListener(view) != null) {
            MiFloatView.getKeyboardListener(view).onKeyboardHidden(height);
        }
    }
}
