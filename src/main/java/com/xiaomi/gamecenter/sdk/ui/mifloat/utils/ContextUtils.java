package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.content.Context;

import app.ui.AdViewRemover;

public class ContextUtils {
    /** Whether views can still be added to this context's window: a live activity. */
    public static boolean canAddView(Context context) {
        return context instanceof Activity && !AdViewRemover.isAdRemoved((Activity) context);
    }
}
