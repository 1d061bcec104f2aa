package com.xiaomi.onetrack.util;

/** Text forms of the tracker's values. */
public class StringUtil {

    /** A screen size as "width*height". */
    public static String format(int[] size) {
        return size == null || size.length < 2 ? "" : size[0] + "*" + size[1];
    }
}
