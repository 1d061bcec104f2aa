package com.xiaomi.ad.common.util;

import java.lang.reflect.Method;

/** Reads a system property (android.os.SystemProperties is hidden, so through reflection); "" when absent. */
public final class SystemPropertyReader {
    private SystemPropertyReader() {
    }

    public static String get(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : (String) value;
        } catch (Exception e) {
            return "";
        }
    }
}
