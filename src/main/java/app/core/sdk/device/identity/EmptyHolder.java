/*
 * Derives a persistent device identifier and caches it in key-value preferences. getDeviceId reads
 * the stored id and, once the controller is initialized and an attempt has been pending over 1.5
 * s, calls handleId. handleId accepts a valid IMEI directly or falls back to resolveDeviceId.
 * resolveDeviceId tries hardware and system sources in a fixed order, hashing the first usable one
 * into a name-based UUID. The shared fields carry the current id, its source label and the retry
 * state between these calls.
 */
package app.core.sdk.device.identity;

import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.devicekit.DeviceUtils;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.ads.util.Base64Codec2;
import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;
import app.bootstrap.MainController;

/**
 * Single shared instance, so the id, source label and retry state persist across every caller of
 * getInstance.
 */
public class EmptyHolder {
    public static EmptyHolder instance;
    /**
     * Raised when handleId first sees no IMEI and on each timed retry; once above zero, handleId
     * proceeds even with an empty IMEI.
     */
    public int retryCount;
    public String deviceId;
    /**
     * Set on the first empty read in getDeviceId and never reset, so every later empty read after
     * 1.5 s retries.
     */
    public long lastAttemptTime;
    public String idSource;

    public static EmptyHolder getInstance() {
        if (instance == null) {
            instance = new EmptyHolder();
        }
        return instance;
    }

    /**
     * Falls back from the in-memory source label to the stored one, then to a decrypted default,
     * and returns it Base64-encoded. It never returns null.
     */
    public String getCachedId() {
        if (TextUtils.isEmpty(idSource)
                && TextUtils.isEmpty(idSource = PrefsStore.getMMKV()
                .getString(HexDecryptUtils.decrypt(new byte[]{}, 101), ""))) {
            idSource = Base64DecryptUtils.decrypt(new byte[]{}, 164);
        }
        String encryptData = Base64Codec2.encode(idSource.getBytes());
        LogUtils.log(Base64DecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 223) + encryptData);
        return encryptData;
    }

    public void refresh(final String imei) {
        handleId(imei, false);
    }

    // Tries each id source in turn until one yields a valid id, then caches it.
    public final void resolveDeviceId() {
        int currentapiVersion = Build.VERSION.SDK_INT;
        // The cached-IMEI stage applies only below API 26. The serial stage further down applies
        // only from API 26.
        if (currentapiVersion < 26) {
            String imei = DeviceUtils.getCachedImeiEncrypted() + DeviceUtils.getCurPackageName();
            if (!TextUtils.isEmpty(DeviceUtils.getCachedImeiEncrypted())) {
                idSource = DeviceUtils.getCurPackageName() + HexDecryptUtils.decrypt(new byte[]{}, 194);
                deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
            }
            LogUtils.log(HexDecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 228) + imei);
        }
        if (!isValidId(deviceId)) {
            String macAddress = DeviceUtils.getWifiMac();
            if (!TextUtils.isEmpty(macAddress)) {
                idSource = macAddress + HexDecryptUtils.decrypt(new byte[]{}, 90);
                deviceId = UUID.nameUUIDFromBytes(macAddress.getBytes()).toString();
            }
            LogUtils.log(Base64DecryptUtils.decrypt(new byte[]{}, 93), HexDecryptUtils.decrypt(new byte[]{}, 23) + macAddress);
        }
        if (!isValidId(deviceId)) {
            String macAddress = DeviceUtils.getAlternateHardwareId();
            if (!TextUtils.isEmpty(macAddress)) {
                idSource = macAddress + Base64DecryptUtils.decrypt(new byte[]{}, 232);
                deviceId = UUID.nameUUIDFromBytes(macAddress.getBytes()).toString();
            }
            LogUtils.log(Base64DecryptUtils.decrypt(new byte[]{}, 185), HexDecryptUtils.decrypt(new byte[]{}, 251) + macAddress);
        }
        if (!isValidId(deviceId)) {
            String device = DeviceUtils.getBrand();
            if (!TextUtils.isEmpty(device)) {
                // This stage is limited to brands matching one of two decrypted names, compared
                // case-insensitively.
                if (device.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 29)) || device.toLowerCase().equals(HexDecryptUtils.decrypt(new byte[]{}, 59))) {
                    String carrier = DeviceUtils.getSystemProperty("") + DeviceUtils.getCurPackageName();
                    if (!TextUtils.isEmpty(carrier)) {
                        idSource = DeviceUtils.getCurPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 213);
                        deviceId = UUID.nameUUIDFromBytes(carrier.getBytes()).toString();
                    }
                    LogUtils.log(HexDecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 178) + carrier);
                }
            }
        }
        if (!isValidId(deviceId) && currentapiVersion >= 26) {
            String serial = DeviceUtils.getSerial();
            // A serial equal to the decrypted reference value is skipped, as is an empty one.
            if (!TextUtils.isEmpty(serial) && !serial.equals(Base64DecryptUtils.decrypt(new byte[]{}, 101))) {
                String serialInfo = DeviceUtils.getSerial() + DeviceUtils.getSerialTag();
                if (!TextUtils.isEmpty(serialInfo)) {
                    idSource = DeviceUtils.getSerialTag() + HexDecryptUtils.decrypt(new byte[]{}, 111);
                    deviceId = UUID.nameUUIDFromBytes(serialInfo.getBytes()).toString();
                }
                LogUtils.log(HexDecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 65) + serialInfo);
            }
        }
        if (!isValidId(deviceId)) {
            String bootId = DeviceUtils.getBootId() + DeviceUtils.getCurPackageName();
            if (!TextUtils.isEmpty(bootId)) {
                idSource = DeviceUtils.getCurPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 142);
                deviceId = UUID.nameUUIDFromBytes(bootId.getBytes()).toString();
            }
            LogUtils.log(Base64DecryptUtils.decrypt(new byte[]{}, 90), HexDecryptUtils.decrypt(new byte[]{}, 252) + bootId);
        }
        if (!isValidId(deviceId)) {
            LogUtils.log(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 233));
            // The fallback is produced by the same decrypt call that supplies the pattern in
            // isValidId.
            deviceId = Base64DecryptUtils.decrypt(new byte[]{}, 119);
        }
        // Both values are persisted only when deviceId differs from this decrypted value.
        if (!deviceId.equals(HexDecryptUtils.decrypt(new byte[]{}, 58))) {
            PrefsStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 69), deviceId);
            PrefsStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 188), idSource);
        }
    }

    public String getDeviceId() {
        // The stored value overwrites the field on every call, so the timing logic below runs only
        // while nothing has been persisted. Example: a first empty read at 1000 ms records the
        // time. A read at 2000 ms (1000 ms later) does nothing. A read at 2600 ms (1600 ms later)
        // retries with the force flag set.
        deviceId = PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 254), "");
        if (TextUtils.isEmpty(deviceId) && MainController.getInstance2().isInitialized()) {
            long nowTime = System.currentTimeMillis();
            if (lastAttemptTime == 0) {
                lastAttemptTime = nowTime;
            } else if (nowTime - lastAttemptTime > 1500) {
                // Retry once the first attempt is more than 1.5 s old.
                retryCount++;
                handleId(DeviceUtils.getCachedImeiEncrypted(), true);
            }
        }
        return deviceId;
    }

    /**
     * An id is valid when it is non-empty and does not fully match the decrypted pattern. Null
     * therefore counts as invalid.
     */
    public boolean isValidId(final String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        Pattern pattern = Pattern.compile(Base64DecryptUtils.decrypt(new byte[]{}, 119));
        Matcher matcher = pattern.matcher(id);
        return !matcher.matches();
    }

    /**
     * A valid stored id short-circuits everything. The t flag lets the fallback chain run even
     * when no activity is recorded.
     */
    public void handleId(final String imei, final boolean t) {
        deviceId = PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 193), "");
        if (isValidId(deviceId)) {
            return;
        }
        // The first call without an IMEI only bumps retryCount, so the next call goes on to the
        // IMEI check or the fallback chain.
        if (retryCount > 0 || !TextUtils.isEmpty(imei)) {
            LogUtils.log(Base64DecryptUtils.decrypt(new byte[]{}, 50), HexDecryptUtils.decrypt(new byte[]{}, 86) + imei);
            if (isValidId(imei)) {
                idSource = HexDecryptUtils.decrypt(new byte[]{}, 163);
                // The id is the name-based UUID of the IMEI bytes, stored together with a fixed
                // source label.
                deviceId = UUID.nameUUIDFromBytes(imei.getBytes()).toString();
                PrefsStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 101), deviceId);
                PrefsStore.getMMKV().putString(Base64DecryptUtils.decrypt(new byte[]{}, 35), idSource);
            } else if (MainController.getInstance2().getLatestActivity() != null || t) {
                resolveDeviceId();
            }
        } else {
            retryCount++;
        }
    }
}
