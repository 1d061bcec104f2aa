/*
 * Passes taps on the float view to the view's callback as onFloatClick. Taps are dropped while the
 * view is animating or while its status is NOTHING_CAN_DO.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatClickListener implements View.OnClickListener {

    public final MiFloatView view;
    public static ChangeQuickRedirect changeQuickRedirect;

    public FloatClickListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect,
                false, 1309, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 177) + MiFloatView.getCallback(view));
        // FloatAnimationStateListener sets the animating flag for the whole animation. During that
        // time a tap does nothing, even though DISABLE is not NOTHING_CAN_DO.
        if (MiFloatView.isAnimating(view)) {
            return;
        }
        if (view.status != MiFloatView.STATUS.NOTHING_CAN_DO) {
            // A missing callback is tolerated; the tap is simply dropped.
            if (MiFloatView.getCallback(view) != null) {
                MiFloatView.getCallback(view).onFloatClick();
            }

        }
    }
}
