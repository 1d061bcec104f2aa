// Stand-in for the channel SDK's debug switch: on when its log tag is set to debug on the device.
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

public class DebugUtils {
    public static boolean isDebug() {
        return Log.isLoggable(Logger.DEF_TAG, Log.DEBUG);
    }
}
