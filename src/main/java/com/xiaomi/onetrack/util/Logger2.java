/*
 * Formats every log line with a tag made by prefixing "OneTrack-" to the caller's tag, then writes
 * it to logcat at debug, info, warn or error level. The many named forms (debug, info, log, warn,
 * error, logError, logException) all funnel into the few methods that call Log, so a change to
 * tagging or gating belongs there. Only debug-level output is gated, by DEBUG or debugEnabled; the
 * other levels always write.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** The tracker's log: tagged lines to logcat; debug lines only when debugging is on. */
public class Logger2 {
    public static final String PREFIX = "OneTrack-";
    /**
     * Either this or debugEnabled being true lets debug-level lines through; both are checked in d
     * and in the three-argument debug.
     */
    public static boolean DEBUG = false;
    public static boolean debugEnabled = false;
    /** Uploads at once (intervals 0) and marks the payload as a debug one. */
    public static boolean debugMode = false;
    public static boolean isDebug = false;

    public static String buildTag(String tag) {
        return PREFIX + tag;
    }

    public static void d(String tag, String msg) {
        if (DEBUG || debugEnabled) {
            // String.valueOf writes a null message as the text "null" rather than passing null to
            // Log.
            Log.d(buildTag(tag), String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        d("", msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (DEBUG || debugEnabled) {
            Log.d(buildTag(tag), String.valueOf(msg), tr);
        }
    }

    public static void i(String tag, String msg) {
        Log.i(buildTag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(buildTag(tag), String.valueOf(msg), tr);
    }

    public static void info(String msg) {
        i("", msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(buildTag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(buildTag(tag), String.valueOf(msg), tr);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(buildTag(tag), String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(buildTag(tag), String.valueOf(msg), tr);
    }

    public static void logError(String msg) {
        e("", msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    /**
     * The message is the throwable's own toString, or "null" when tr is null, and it goes out at
     * error level whatever the debug flags say; this one-argument form uses an empty tag, so the
     * tag is just the prefix.
     */
    public static void logException(Throwable tr) {
        error("", String.valueOf(tr), tr);
    }

    public static void logException(String tag, Throwable tr) {
        error(tag, String.valueOf(tr), tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }
}
