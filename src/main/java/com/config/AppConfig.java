package com.config;

import android.content.Context;
import android.text.TextUtils;

import com.devicekit.DeviceUtils;

import app.bootstrap.MainController;

/** The API client's settings: the server address and sign key from the config, and the values each request names. */
public class AppConfig {

    /** The address configured under the key, else the given default. */
    public static String getBaseUrl(String key, String defaultUrl) {
        String url = ConfigStore.fetchConfig(key);
        return TextUtils.isEmpty(url) ? defaultUrl : url;
    }

    public static String getSignKey() {
        return ConfigStore.fetchConfig("sign_key");
    }

    /** The app's version name. */
    public static String getClientValue() {
        Context context = MainController.getInstance2().getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getChannelValue() {
        return DeviceUtils.getChannel();
    }

    public static String getPackageValue() {
        return DeviceUtils.getCurPackageName();
    }

    public static String getDeviceId() {
        return DeviceUtils.getAlternateHardwareId();
    }
}
