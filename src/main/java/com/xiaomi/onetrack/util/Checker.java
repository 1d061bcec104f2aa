package com.xiaomi.onetrack.util;

import android.os.Build;

import java.util.Locale;

import app.ads.util.PrefsStore;
import app.bootstrap.MainController;
import com.xiaomi.onetrack.network.NetworkUtils;

/**
 * The device and privacy facts the tracker asks before it works: whether a part is restricted or blocked (a
 * stored switch named after it), the region, the system and the network.
 */
public class Checker {

    /** A part the user or the program turned off ("onetrack_restricted_" + its name set to true). */
    public static boolean isRestricted(String part) {
        return PrefsStore.getBoolean("onetrack_restricted_" + part, false);
    }

    public static boolean isBlocked(String part) {
        return PrefsStore.getBoolean("onetrack_blocked_" + part, false);
    }

    public static boolean isEmpty(String part) {
        return PrefsStore.getBoolean("onetrack_empty_" + part, false);
    }

    public static String getDeviceId() {
        return DeviceUtil.getDeviceId(MainController.getInstance().getAppContext());
    }

    public static String getUserId() {
        return PrefsStore.getString("onetrack_user_id", "");
    }

    public static String getInstanceId() {
        return PrefsStore.getString("random_uuid", "");
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static boolean isRegionSet() {
        return !getRegion().isEmpty();
    }

    public static boolean isInternational() {
        return isRegionSet() && !"CN".equalsIgnoreCase(getRegion());
    }

    public static boolean isInternationalBuild() {
        return false;
    }

    /** Whether the platform has the OAID interface (Android 10 on). */
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= 29;
    }

    public static String getSystemVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getSystemRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getRomVersion() {
        return Build.DISPLAY;
    }

    public static String getCpuAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
    }

    public static String getNetworkType() {
        return String.valueOf(NetworkUtils.getNetworkType(MainController.getInstance().getAppContext()));
    }

    public static String getLocale() {
        return Locale.getDefault().toString();
    }

    public static String getNetworkOperator() {
        return com.devicekit.DeviceUtils.getOperatorType();
    }
}
