package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.view.View;

import app.core.util.time.AdViewUtils;

public class FloatViewUtils {
    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        AdViewUtils.remove(view);
    }

    public static void removeView(View view) {
        removeFromParent(view);
    }
}
