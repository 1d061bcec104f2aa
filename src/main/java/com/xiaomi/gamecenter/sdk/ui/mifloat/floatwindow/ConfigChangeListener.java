package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** What the float container tells its manager about the screen. */
public interface ConfigChangeListener {
    void onPositionUpdate(int mode);

    void onConfigChanged(Configuration newConfig);

    void onSizeChanged(int statusBarHeight);
}
