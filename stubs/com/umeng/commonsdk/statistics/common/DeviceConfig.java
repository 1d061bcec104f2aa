// Stand-in for the analytics SDK's device helper (com.umeng.commonsdk.statistics.common.DeviceConfig): the device id
// is the system's ANDROID_ID and the MAC is the Wi-Fi manager's.
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class DeviceConfig {
    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? "" : wifi.getConnectionInfo().getMacAddress();
    }
}
