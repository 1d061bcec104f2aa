/*
 * Tracks a right-hide animation of a MiFloatView. The status becomes RIGHT_HIDE at start. At the
 * end the icon's image is replaced with a drawable looked up by name, and a message is logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.view.animation.Animation;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

/**
 * 右侧隐藏的动画监听器
 *
 */
public class RightHideAnimationListener implements Animation.AnimationListener {

    public final MiFloatView view;
    public static ChangeQuickRedirect changeQuickRedirect;

    public RightHideAnimationListener(MiFloatView view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect,
                false, 1305, new Class[]{Animation.class}, Void.TYPE).isSupported) {
            return;
        }
        // The image is swapped only while the icon is VISIBLE; an invisible or gone icon keeps its
        // current drawable.
        if (MiFloatView.getIconView(view).getVisibility() == View.VISIBLE) {
            int resId = ResourceUtils.getDrawableId(view.getContext(), HexDecryptUtils.decrypt(new byte[]{}, 239));
            MiFloatView.getIconView(view).setImageResource(resId);
        }
        Logger.d(MiFloatView.logTag(), HexDecryptUtils.decrypt(new byte[]{}, 19));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Set at start, so RIGHT_HIDE holds for the whole animation.
        view.status = MiFloatView.STATUS.RIGHT_HIDE;
    }
}
