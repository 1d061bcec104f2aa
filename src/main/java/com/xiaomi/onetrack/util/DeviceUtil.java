/*
 * Reads device facts for the tracker from android.os.Build, Settings.Secure and DeviceUtils.
 * Nothing is cached, so each call reads the current value.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.devicekit.DeviceUtils;

/** The device's model, system, serial and ids. */
public class DeviceUtil {

    public static String getDeviceInfo() {
        // Maker and model joined by one space, so maker "A" and model "B1" give "A B1".
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSerialNumber() {
        return DeviceUtils.getSerial();
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID from the secure settings; since Android 8 it differs by app signing key and
        // user.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The id recommendations are keyed by: the install's random id. */
    public static String getRecommendId(Context context) {
        return DeviceUtils.getRandomUuid();
    }
}
