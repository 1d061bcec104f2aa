package com.xiaomi.ad.common.util;

import android.util.Log;

/** Error log of the ad-common helpers. */
public final class MLog {
    private MLog() {
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
