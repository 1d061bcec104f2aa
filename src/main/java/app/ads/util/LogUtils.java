/*
 * Forwards every call to the LogManager singleton with a level, tag, message and optional
 * Throwable. Only verbose passes Log.VERBOSE; debug, warn, info and error all pass Log.DEBUG, so
 * the level does not separate them. d, w and log are aliases, error alone forwards a Throwable,
 * and uploadLogs registers tags through addLoggableTags.
 */
package app.ads.util;

import android.util.Log;

import app.sdk.core.logging.LogManager;

import java.util.List;

public final class LogUtils {

    public static void debug(String tag, String msg) {
        LogManager.getInstance().log(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        LogManager.getInstance().log(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        LogManager.getInstance().log(Log.VERBOSE, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable e) {
        LogManager.getInstance().log(Log.DEBUG, tag, msg, e);
    }

    public static void uploadLogs(List<String> tags) {
        LogManager.getInstance().addLoggableTags(tags);
    }
}
