package com.sysprop;

/** Reads an Android system property; "" when it is not set or can't be read. */
public final class PropertyReader {
    private PropertyReader() {
    }

    public static String read(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class, String.class).invoke(null, key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
