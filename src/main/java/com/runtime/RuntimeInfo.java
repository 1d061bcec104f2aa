package com.runtime;

import android.os.SystemClock;

import com.devicekit.DeviceUtils;

/** The running process: its name and the time since boot. */
public class RuntimeInfo {
    public static String getProcessName() {
        return DeviceUtils.getProcessName();
    }

    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
