/*
 * Locks a MiFloatView for the length of an animation. At start the view is flagged as animating,
 * its status becomes DISABLE, and it is made disabled and non-clickable. At end the view is
 * enabled again, the flag is cleared, status returns to NORMAL, the view's callback is told the
 * animation is done, and the background is cleared. FloatClickListener reads the same animating
 * flag, so taps made during the animation are ignored.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatAnimationStateListener implements Animation.AnimationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatView view;

    public FloatAnimationStateListener(MiFloatView view) {
        this.view = view;
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationStart(Animation animation) {
        // If the patch hook reports that it supports the call, the patched code has run instead
        // and this body is skipped.
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1311,
                new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.logTag(), HexDecryptUtils.decrypt(new byte[]{}, 229));
        MiFloatView.setAnimating(view, true);
        view.status = MiFloatView.STATUS.DISABLE;
        view.setEnabled(false);
        view.setClickable(false);
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationRepeat(Animation animation) {
    }

    @Override // android.view.animation.Animation.AnimationListener
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 1312,
                new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.i(MiFloatView.logTag(), HexDecryptUtils.decrypt(new byte[]{}, 147));
        view.setEnabled(true);
        MiFloatView.setAnimating(view, false);
        view.status = MiFloatView.STATUS.NORMAL;
        // This runs after the status is NORMAL and the animating flag is cleared, so the callback
        // sees a view that is out of its animating state.
        MiFloatView.getCallback(view).onAnimationDone();
        // Colour 0 is fully transparent ARGB, so this removes any background colour from the view.
        view.setBackgroundColor(0);
    }
}
