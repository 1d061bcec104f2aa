/*
 * Static helpers that decide whether reporting may run and how often. Reporting needs both remote
 * app keys present and no restriction, network availability serves as the policy check, and the
 * polling interval comes from the config manager's interval list with a fixed fallback.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.Logger2;

public class ConfigUtils {
    private static String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 79);

    private static volatile boolean isCloudConfigInitialized = true;

    private static volatile boolean enabled = false;

    /**
     * Any exception, such as a null key array or one shorter than two entries, is logged and
     * yields false.
     */
    public static boolean isReportable() {
        boolean supportInternational = false;
        try {
            String[] appKeys = RemoteConfig.getInstance().getAppKeys();
            boolean hasAppKeys = !TextUtils.isEmpty(appKeys[0]) && !TextUtils.isEmpty(appKeys[1]);
            boolean restricted = Checker.isRestricted(TAG);
            supportInternational = hasAppKeys && !restricted;
        } catch (Exception e) {
            Logger2.logException(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 238), e);
        }
        return supportInternational;
    }

    public static synchronized boolean isEnabled() {
        return enabled;
    }

    public static boolean checkPolicy() {
        return NetworkUtils.isNetworkAvailable();
    }

    /**
     * In debug mode the result is always 0. Otherwise entry i + 1 of the interval list is used, so
     * i = 0 reads the second entry. Any failure, such as a missing entry, a non-Integer or a null
     * that cannot unbox, keeps 60000.
     */
    public static int getInterval(int i) {
        if(Logger2.debugMode) {
            Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 145));
            return 0;
        }
        int interval = 60000;
        try {
            interval = (Integer) ConfigManager.getIntervals().get(i + 1);
        } catch (Exception e) {
            // keep the default interval
        }
        Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 39) + interval);
        return interval;
    }

    /**
     * Synchronized like isEnabled, so writes and reads of the flag go through the same class lock.
     */
    public static synchronized void setEnabled(boolean enabled) {
        ConfigUtils.enabled = enabled;
    }

}
