/*
 * Keeps the tracker's settings in PrefsStore under "onetrack_" keys (the common config JSON, the
 * next refresh time, the key config and its time, the config key and the usage time) and reads the
 * app's facts through AppContext. Getters return an empty string or 0 when nothing is stored yet.
 */
package com.xiaomi.onetrack.util;

import android.util.DisplayMetrics;

import com.xiaomi.onetrack.event.AppContext;

import app.ads.util.PrefsStore;

/** What the tracker keeps about the app across runs (common config, its refresh time, the key config) and its facts. */
public class AppInfoUtil {

    public static String getConfigJson() {
        return PrefsStore.getString("onetrack_config_json", "");
    }

    public static void setConfigJson(String json) {
        PrefsStore.putString("onetrack_config_json", json);
    }

    public static void setConfigKey(String key) {
        PrefsStore.putString("onetrack_config_key", key);
    }

    public static long getNextRefreshTime() {
        // 0 when never set, which is earlier than any current System.currentTimeMillis value.
        return PrefsStore.getLong("onetrack_next_refresh", 0);
    }

    public static void setNextRefreshTime(long time) {
        PrefsStore.putLong("onetrack_next_refresh", time);
    }

    public static String getKeyConfig() {
        return PrefsStore.getString("onetrack_key_config", "");
    }

    public static void setKeyConfig(String config) {
        PrefsStore.putString("onetrack_key_config", config);
    }

    public static void setKeyConfigTime(long time) {
        PrefsStore.putLong("onetrack_key_config_time", time);
    }

    public static void updateUsageTime(long time) {
        PrefsStore.putLong("onetrack_usage_time", time);
    }

    public static String getAppVersionName() {
        return AppContext.getAppVersion();
    }

    public static String getAppVersionCode() {
        try {
            // getLongVersionCode joins versionCodeMajor and versionCode into one long; any
            // exception, including an unknown package, gives an empty string.
            return String.valueOf(AppContext.getContext().getPackageManager()
                    .getPackageInfo(AppContext.getAppId(), 0).getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }

    /** The screen's width and height in pixels. */
    public static int[] getScreenSize() {
        DisplayMetrics metrics = AppContext.getContext().getResources().getDisplayMetrics();
        // The metrics follow the current orientation, so a screen that gives {1080, 2400} in
        // portrait gives {2400, 1080} in landscape.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
