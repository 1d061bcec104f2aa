// Stand-in for the channel SDK's logger: writes to logcat.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/**
 * Writes each message to logcat, a null one as "null".
 */
public class Logger {
    public static final String DEF_TAG = "MiGameSDK";

    public static void e(String msg) {
        Log.e(DEF_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
