package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

/** The full-screen layer over the activity's content that holds the float window; it follows the screen. */
public class FloatContainer extends FrameLayout {
    private final ConfigChangeListener listener;

    public FloatContainer(Context context, ConfigChangeListener listener) {
        super(context);
        this.listener = listener;
    }

    /** Placed again for the screen's orientation: the float window keeps to its edge within the new bounds. */
    public void showFloat(int orientation) {
        listener.onPositionUpdate(orientation);
        if (MiFloatManager.mFloatView != null && MiFloatManager.mFloatView.getParent() == this) {
            MiFloatManager.mFloatView.updateLocation();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        listener.onConfigChanged(newConfig);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        listener.onSizeChanged(ScreenUtils.getStatusBarHeight(getContext()));
    }
}
