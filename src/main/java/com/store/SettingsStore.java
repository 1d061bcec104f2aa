/*
 * Reads and writes debug-panel settings through PrefsStore, always under the stored name "debug_"
 * plus the setting's name, and reports device facts read live from Build and DeviceUtils. Each
 * named getter and setter pair goes through get and set. The toggle is kept as an int rather than
 * a string, and lookupText reads keys without the prefix.
 */
package com.store;

import android.os.Build;

import com.devicekit.DeviceUtils;

import app.ads.util.PrefsStore;

/**
 * The debug panel's overrides, kept in the program's store under their names, and the device facts it shows.
 * A setting that was never saved reads as "".
 */
public class SettingsStore {

    /**
     * The prefix is added here, so get("region") reads the entry "debug_region", the same one
     * getRegion reads.
     */
    public static String get(String key) {
        return PrefsStore.getString("debug_" + key, "");
    }

    /**
     * Writes under the same prefixed name, so set("mode", v) is what get("mode") and getMode later
     * return.
     */
    public static void set(String key, String value) {
        PrefsStore.putString("debug_" + key, value);
    }

    public static String getAuthCode() {
        return get("authCode");
    }

    public static void setAuthCode(String value) {
        set("authCode", value);
    }

    public static String getSecret() {
        return get("secret");
    }

    public static void setSecret(String value) {
        set("secret", value);
    }

    public static String getRegion() {
        return get("region");
    }

    public static void setRegion(String value) {
        set("region", value);
    }

    public static String getMode() {
        return get("mode");
    }

    public static void setMode(String value) {
        set("mode", value);
    }

    public static String getSecondary() {
        return get("secondary");
    }

    public static void setSecondary(String value) {
        set("secondary", value);
    }

    public static String getChannel() {
        return get("channel");
    }

    public static void setChannel(String value) {
        set("channel", value);
    }

    public static String getSecondOption() {
        return get("secondOption");
    }

    public static void setSecondOption(String value) {
        set("secondOption", value);
    }

    public static String getPrimary() {
        return get("primary");
    }

    public static void setPrimary(String value) {
        set("primary", value);
    }

    public static String getLabel() {
        return get("label");
    }

    public static void setLabel(String value) {
        set("label", value);
    }

    public static String getTertiary() {
        return get("tertiary");
    }

    public static void setTertiary(String value) {
        set("tertiary", value);
    }

    /** 1 turns verbose debugging on. */
    public static int getToggle() {
        // Stored as an int, apart from the string settings, and read as 0 until something is
        // saved.
        return PrefsStore.getInt("debug_toggle", 0);
    }

    public static void setToggle(int value) {
        PrefsStore.putInt("debug_toggle", value);
    }

    /**
     * This class has no setter for these texts; set("statusText", v) writes the entry this reads.
     */
    public static String getStatusText() {
        return get("statusText");
    }

    public static String getSummaryText() {
        return get("summaryText");
    }

    public static String getDetailText() {
        return get("detailText");
    }

    public static String getExtraText() {
        return get("extraText");
    }

    public static String getNoteText() {
        return get("noteText");
    }

    public static String getLeadText() {
        return get("leadText");
    }

    public static String getTrailText() {
        return get("trailText");
    }

    /** A stored value of the program's own, or the fallback given. */
    public static String lookupText(String key, String fallback) {
        // Unlike get, no "debug_" prefix is added, and the caller picks the value returned when
        // the key is missing.
        return PrefsStore.getString(key, fallback);
    }

    /**
     * None of the device facts are stored; each call reads them again.
     */
    public static String getSerialNumber() {
        return DeviceUtils.getSerial();
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
