/*
 * Shared device and session snapshot used by the analytics code. A lazily created single instance
 * holds public fields that keep their initial values until loadDeviceInfo copies in values from
 * DeviceUtils, Build and the AnalyticsReporter session type. The getters cache nothing: each call
 * reads again from DeviceUtils, ConfigStore, StatsCache or PrefsStore, and none of them reads the
 * fields. Every preference key and default string is decrypted at the point of use.
 */
package app.crypto.strings.decrypt;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigStore;
import com.devicekit.DeviceUtils;

import java.util.Locale;

import app.ads.util.PrefsStore;
import app.json.payload.AnalyticsReporter;
import app.executor.StatsCache;

/**
 * 设备信息管理类
 */
public class DeviceInfo {

    /**
     * Starts null and is assigned on the first getInstance call; being public, other code can also
     * replace it.
     */
    public static DeviceInfo instance;

    public String appKey = "";
    public String deviceId = "";
    public String channelId = "";
    public String serialNumber = "";
    public String manufacturer = "";
    public String macAddress = "";
    public String networkType = "";
    public String carrierName = "";
    /**
     * Decrypted once when the instance is built; loadDeviceInfo never changes it.
     */
    public String fallbackRegion = HexDecryptUtils.decrypt(new byte[] {}, 229);
    public String osVersion = "";
    public String brand = "";
    public String model = "";
    public String platform = HexDecryptUtils.decrypt(new byte[] {}, 123);
    public String screenResolution = "";
    public int sessionCount = 0;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Overwrites the fields on every call, so calling it again refreshes them; manufacturer and
     * macAddress both receive the same getProcessName result.
     */
    public void loadDeviceInfo() {
        deviceId = DeviceUtils.getRandomUuid();
        channelId = AnalyticsReporter.getInstance().getSessionType();
        serialNumber = DeviceUtils.getSerial();
        manufacturer = DeviceUtils.getProcessName();
        macAddress = DeviceUtils.getProcessName();
        networkType = DeviceUtils.getAppId();
        carrierName = DeviceUtils.getVersionName();
        osVersion = Build.VERSION.RELEASE;
        brand = Build.BRAND;
        model = Build.MODEL;
        screenResolution = DeviceUtils.getCurPackageName();
        // Only a network type of exactly 2 selects the first string; any other value, such as 0 or
        // 1, selects the second.
        platform = DeviceUtils.getNetworkType() == 2 ? HexDecryptUtils.decrypt(new byte[] {}, 184)
            : HexDecryptUtils.decrypt(new byte[] {}, 110);
    }

    public String getLanguage() {
        return DeviceUtils.getLocaleTag();
    }

    public String getTimeZone() {
        return DeviceUtils.getHashedSerial();
    }
    public String getDeviceName() {
        return DeviceUtils.getStoredString5();
    }

    public String getProductName() {
        return ConfigStore.fetchConfig(Base64DecryptUtils.decrypt(new byte[] {}, 222));
    }

    public String getModelName() {
        // Depends on AnalyticsReporter having a context; the value is computed by
        // StatsCache.hashValue.
        return StatsCache.getInstance().hashValue(AnalyticsReporter.getInstance().context);
    }

    /**
     * Returns the same DeviceUtils call as getNetworkOperator, so both give equal results.
     */
    public String getSdkVersion() {
        return DeviceUtils.getCachedImeiEncrypted();
    }

    public String getPackageChannel() {
        return DeviceUtils.getChannel();
    }

    public String getAndroidId() {
        return DeviceUtils.getAlternateHardwareId();
    }

    public String getOsPlatform() {
        return StatsCache.getInstance().getPlatformName();
    }

    public int getCpuCount() {
        return DeviceUtils.getStoredFlag();
    }

    public String getMemorySize() {
        // Converts the int to decimal text, so 3 becomes "3".
        return String.valueOf(DeviceUtils.getOperatorType());
    }

    public String getSignature() {
        return DeviceUtils.getMmkvValue(AnalyticsReporter.getInstance().context);
    }

    public String getKernelVersion() {
        return DeviceUtils.getAppToken();
    }

    public String getSimOperator() {
        return DeviceUtils.getWifiMac();
    }

    public String getWifiSsid() {
        return DeviceUtils.getWifiSsid();
    }

    public String getNetworkOperator() {
        return DeviceUtils.getCachedImeiEncrypted();
    }

    // 无缓存值时回退到系统默认地区
    public String getCountryCode() {
            // TextUtils.isEmpty treats both null and "" as missing, so either one falls back to
            // the locale's country, for example "US".
            String string = PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[] {}, 0), "");
            return TextUtils.isEmpty(string) ? Locale.getDefault().getCountry() : string;
    }

    public int getLaunchCount() {
        // Returns 0 when the key was never stored.
        return PrefsStore.getInt(HexDecryptUtils.decrypt(new byte[] {}, 54), 0);
    }

    public String getStoredUserId() {
        // Returns an empty string, not null, when nothing is stored.
        return PrefsStore.getString(HexDecryptUtils.decrypt(new byte[] {}, 36), "");
    }


    public String getStoredSession() {
        return PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[] {}, 165), "");
    }
}
