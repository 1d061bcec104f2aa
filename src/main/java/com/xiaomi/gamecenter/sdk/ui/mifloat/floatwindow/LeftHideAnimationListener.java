/*
 * Tracks a left-hide animation of a MiFloatView. The status becomes LEFT_HIDE as soon as the
 * animation starts, and the end is only logged. Because the status is set at the start, code that
 * reads it, such as FloatClickListener, sees the target state throughout the animation.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.animation.Animation;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

/**
 * 左侧隐藏的动画监听器
 *
 */
public class LeftHideAnimationListener implements Animation.AnimationListener {

    public final MiFloatView view;
    public static ChangeQuickRedirect changeQuickRedirect;

    public LeftHideAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect,
                false, 1314, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        Logger.d(MiFloatView.logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 170));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Unlike onAnimationEnd, this method has no patch hook check, so this line runs whenever
        // the animation starts.
        view.status = MiFloatView.STATUS.LEFT_HIDE;
    }
}
