/*
 * Reads device, network, battery and app facts from Android system services, Build fields and
 * /proc, and reads stored values from PrefsStore. Contexts come from
 * MainController.getInstance2(), so every call that needs one assumes it is ready. Stored getters
 * fall back to "" (0 for the flag) when nothing is kept, and most system getters give "" or -1
 * when a service is missing. getRandomUuid is the only method here that writes.
 */
package com.devicekit;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.xiaomi.ad.common.util.SystemPropertyReader;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.UUID;

import app.ads.util.CacheNameProvider;
import app.ads.util.HashUtils;
import app.ads.util.PrefsStore;
import app.bootstrap.MainController;

/**
 * Device, process and channel facts read from the system, and the channel values the program stores in MMKV.
 */
public class DeviceUtils {

    public static String getProcessName() {
        // Application.getProcessName exists only from API 28.
        return Application.getProcessName();
    }

    public static String getChannel() {
        return CacheNameProvider.getChannel(MainController.getInstance2().getContext());
    }

    public static String getHashedSerial() {
        return HashUtils.hashStringOrEmpty(Build.SERIAL);
    }

    public static String getWifiSsid() {
        WifiInfo info = wifiInfo();
        // Without location access getSSID returns a placeholder instead of the network name; a
        // real name comes back wrapped in double quotes.
        return info == null ? "" : info.getSSID();
    }

    private static WifiInfo wifiInfo() {
        WifiManager wifi = (WifiManager) MainController.getInstance2().getAppContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo();
    }

    public static int getVolume() {
        AudioManager audio = (AudioManager) MainController.getInstance2().getContext().getSystemService(Context.AUDIO_SERVICE);
        // The media stream's volume in the device's own steps, not a percentage; -1 when there is
        // no AudioManager.
        return audio == null ? -1 : audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public static int getPlugType() {
        Intent battery = batteryStatus();
        // EXTRA_PLUGGED is 0 on battery or one of the BatteryManager.BATTERY_PLUGGED_* values; -1
        // when the sticky intent is missing.
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }

    public static int getBatteryLevel() {
        Intent battery = batteryStatus();
        // The level is on the EXTRA_SCALE scale, which need not be 100, so it is not always a
        // percentage.
        return battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    }

    private static Intent batteryStatus() {
        // A null receiver registers nothing and just returns the current sticky battery broadcast.
        return MainController.getInstance2().getContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static int getStoredFlag() {
        return PrefsStore.getInt("stored_flag", 0);
    }

    public static String getAppId() {
        return PrefsStore.getString("app_id", "");
    }

    public static String getCachedCarrier() {
        return PrefsStore.getString("carrier", "");
    }

    public static String getStoredString3() {
        return PrefsStore.getString("stored_string3", "");
    }

    public static String getTrackingId() {
        return PrefsStore.getString("tracking_id", "");
    }

    public static String getSourceId() {
        return PrefsStore.getString("source_id", "");
    }

    public static String getPrimaryTag() {
        return PrefsStore.getString("primary_tag", "");
    }

    public static String getSecondaryTag() {
        return PrefsStore.getString("secondary_tag", "");
    }

    /** The IMEI the program keeps once it has read it; "" until then. */
    public static String getCachedImeiEncrypted() {
        return PrefsStore.getString("imei", "");
    }

    public static String getCurPackageName() {
        return MainController.getInstance2().getAppContext().getPackageName();
    }

    public static String getWifiMac() {
        WifiInfo info = wifiInfo();
        // Recent Android versions return a fixed placeholder address here to ordinary apps.
        return info == null ? "" : info.getMacAddress();
    }

    public static String getAlternateHardwareId() {
        // From Android 8 this value differs per app signing key and per user.
        return Settings.Secure.getString(MainController.getInstance2().getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getSystemProperty(String key) {
        return SystemPropertyReader.get(key);
    }

    public static String getSerial() {
        try {
            return Build.getSerial();
        } catch (SecurityException e) {
            // Build.getSerial needs phone-state permission; without it the deprecated Build.SERIAL
            // field is returned instead.
            return Build.SERIAL;
        }
    }

    /** The model the serial belongs to, which makes a serial shared by two models two ids. */
    public static String getSerialTag() {
        return Build.MODEL;
    }

    /** The kernel's id of this boot, "" where it can't be read. */
    public static String getBootId() {
        try {
            // Read with the platform charset and trimmed of its trailing newline; any read error
            // gives "".
            return new String(Files.readAllBytes(Paths.get("/proc/sys/kernel/random/boot_id"))).trim();
        } catch (Exception e) {
            return "";
        }
    }

    /** A random id made on first use and kept from then on. */
    public static String getRandomUuid() {
        String id = PrefsStore.getString("random_uuid", "");
        // The first call stores a new id and later calls read it back; an empty stored value also
        // causes a new one.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            PrefsStore.putString("random_uuid", id);
        }
        return id;
    }

    public static String getVersionName() {
        Context context = MainController.getInstance2().getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** 0 without a connection, 1 on Wi-Fi, 2 on a mobile network, 3 on any other. */
    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) MainController.getInstance2().getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 3;
    }

    public static String getLocaleTag() {
        // A BCP 47 tag such as "en-US".
        return Locale.getDefault().toLanguageTag();
    }

    public static String getStoredString5() {
        return PrefsStore.getString("stored_string5", "");
    }

    /** The SIM operator's code (MCC and MNC), "" without one. */
    public static String getOperatorType() {
        TelephonyManager manager = (TelephonyManager) MainController.getInstance2().getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives "" while no SIM is ready.
        return manager == null ? "" : manager.getSimOperator();
    }

    /** The app signature's digest the program keeps in MMKV once it has read it. */
    public static String getMmkvValue(Context context) {
        // The context argument is not used.
        return PrefsStore.getString("signature", "");
    }

    public static String getAppToken() {
        return PrefsStore.getString("app_token", "");
    }
}
