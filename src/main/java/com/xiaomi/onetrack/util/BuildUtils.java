package com.xiaomi.onetrack.util;

/** Whether this build may read device ids (a restricted build may not). */
public class BuildUtils {
    public static boolean isRestricted() {
        return Checker.isRestricted("oaid");
    }
}
