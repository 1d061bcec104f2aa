/*
 * Caches a device identifier, trying up to three sources in order and keeping the first non-empty
 * result. getOaid runs under a lock and returns the cached value once it is set. Otherwise it asks
 * DeviceInfoUtils when Checker reports support; if not, it tries ProviderIdHelper and then
 * SystemIdHelper. Each attempt, successful or not, adds one to retryCount. After three attempts
 * that found nothing, the method stops querying and returns the empty cached value.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.BuildUtils;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.DeviceInfoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderIdHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SystemIdHelper;

/**
 * 获取设备oaid
 */
public class OaidManager {

    private static final String TAG = "";

    /**
     * Shared instance, created lazily by getInstance through double-checked locking. It is
     * volatile so that other threads see a fully built object. The public constructor still lets
     * callers create separate instances, each with its own cache and count.
     */
    private static volatile OaidManager instance;
    private volatile boolean loading = false;
    private volatile String oaid = "";
    private final int MAX_RETRY_COUNT = 3;
    private volatile int retryCount = 0;

    public OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean isRetryExhausted() {
        return retryCount >= MAX_RETRY_COUNT;
    }

    public String getOaid(Context context) {
        synchronized (oaid) {
            // Restricted builds never look up the identifier. With debug logging on, the method
            // throws IllegalStateException; otherwise it logs an error and returns an empty
            // string.
            if (BuildUtils.isRestricted()) {
                if (Logger2.DEBUG) {
                    throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 55));
                } else {
                    Logger2.error(TAG, HexDecryptUtils.decrypt(new byte[]{}, 72));
                }
                return "";
            }
            if (oaid != null && !oaid.equals("")) {
                return oaid;
            }
            if (isRetryExhausted()) {
                Logger2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 92));
                return oaid;
            }
            String oaid1;
            // When Checker reports support, its result is stored and returned even if empty. The
            // two fallback helpers are skipped for that attempt.
            if (Checker.isSupported()) {
                this.oaid = DeviceInfoUtils.getOaid(context);
                retryCount++;
                return this.oaid;
            }
            oaid1 = new ProviderIdHelper().getOaid(context);
            if (oaid1 != null && !oaid1.equals("")) {
                oaid = oaid1;
                retryCount++;
                return oaid;
            }
            oaid1 = new SystemIdHelper().getOaid(context);
            if (oaid1 != null && !oaid1.equals("")) {
                oaid = oaid1;
                retryCount++;
                return oaid;
            }
            retryCount++;
            return oaid;
        }
    }
}
