/*
 * Fetches a remote configuration by posting device and app fields, stores the returned data and
 * key through AppInfoUtil, and plans the next fetch one to two days ahead. start submits a
 * RefreshTask to TaskExecutor, while refreshIfNeeded calls requestConfig only when isRefreshDue
 * agrees, and forceUpload skips that check. requestConfig passes the reply to parseResponse, which
 * writes into ConfigStore and AppInfoUtil only when the status field is 0. getIntervals reads
 * per-type intervals out of the same stored JSON into a shared static cache and falls back to a
 * fixed table when none are valid.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {

    private static final String CONFIG_TAG = Base64DecryptUtils.decrypt(new byte[]{}, 32);
    public static final String CONFIG_KEY = Base64DecryptUtils.decrypt(new byte[]{}, 22);
    private static final String CONFIG_PATH = Base64DecryptUtils.decrypt(new byte[]{}, 26);
    private static final String CONFIG_PARAM = Base64DecryptUtils.decrypt(new byte[]{}, 111);
    private static final String NO_NETWORK_MESSAGE =
            HexDecryptUtils.decrypt(new byte[]{}, 154);

    /**
     * 48 hours is 172,800,000 ms; a stored next-refresh time further ahead than this is treated as
     * invalid and forces a refresh.
     */
    private static final long maxAgeMillis = 48 * 60 * 60 * 1000L;
    /**
     * Filled lazily by getIntervals and returned to callers as is; nothing here clears it, so once
     * filled, newly stored config JSON is not reread.
     */
    private static ConcurrentHashMap<Integer, Integer> intervals = new ConcurrentHashMap<>();

    public static void start() {
        TaskExecutor.execute(new RefreshTask());
    }

    public static void refreshIfNeeded() {
        if (isRefreshDue()) {
            requestConfig();
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 33), Base64DecryptUtils.decrypt(new byte[]{}, 170));
        }
    }

    /**
     * Serves the cache when it has entries; otherwise parses the stored JSON, and any parse
     * failure, including a missing array, is caught and logged before the fallback below.
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!intervals.isEmpty()) {
                return intervals;
            } else {
                String json = AppInfoUtil.getConfigJson();
                if (!TextUtils.isEmpty(json)) {
                    JSONArray arr =
                            new JSONObject(json).optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 94));
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject item = arr.getJSONObject(i);
                        int type = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 21));
                        int interval = item.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 102));
                        // Only positive pairs are kept, so an item with type 2 and interval 0 is
                        // skipped.
                        if (type > 0 && interval > 0) {
                            intervals.put(type, interval);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 195) + e.toString());
        }
        // When nothing valid was parsed, a new default map is built on every call and the cache
        // stays empty.
        return intervals.isEmpty() ? defaultIntervals() : intervals;
    }

    public static void forceUpload() {
        requestConfig();
    }

    /**
     * Returns false with no network, true when no config is stored yet, and otherwise true once
     * the stored time has passed or lies too far ahead; for example a stored time 72 hours from
     * now exceeds the 48-hour limit and returns true.
     */
    private static boolean isRefreshDue() {
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 85), HexDecryptUtils.decrypt(new byte[]{}, 154));
            return false;
        }
        if (TextUtils.isEmpty(AppInfoUtil.getConfigJson())) {
            return true;
        }
        long next = AppInfoUtil.getNextRefreshTime();
        return next < System.currentTimeMillis()
                || next - System.currentTimeMillis() > maxAgeMillis;
    }

    /**
     * Returns without any request when Checker.isRestricted is true; only IOException is caught
     * here, and the reply is parsed on the same thread.
     */
    private static void requestConfig() {
        if (Checker.isRestricted(HexDecryptUtils.decrypt(new byte[]{}, 221))) {
            return;
        }

        Map<String, String> fields = new HashMap<>();
        try {
            Context ctx = AppContext.getContext();
            fields.put(HexDecryptUtils.decrypt(new byte[]{}, 229), OaidManager.getInstance().getOaid(ctx));
            fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 106), Checker.getSystemVersion());
            fields.put(HexDecryptUtils.decrypt(new byte[]{}, 246), Checker.getSystemRelease());
            fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 203), Checker.isInternationalBuild() ? HexDecryptUtils.decrypt(new byte[]{}, 249) : HexDecryptUtils.decrypt(new byte[]{}, 233));
            fields.put(HexDecryptUtils.decrypt(new byte[]{}, 209), Base64DecryptUtils.decrypt(new byte[]{108, 76, 113, 75, 112, 74, 65, 61, 10}, 166));
            fields.put(HexDecryptUtils.decrypt(new byte[]{}, 176), AppContext.getAppId());
            fields.put(HexDecryptUtils.decrypt(new byte[]{}, 127), Checker.getRegion());
            fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 103), DeviceUtil.getDeviceModel());
            fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 42), Checker.getLanguage());
            fields.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 63));
            String url = ConfigStore.getInstance().getConfigUrl();
            // The form fields built above, including the OAID, system version, region, model and
            // language, are posted to the URL held by ConfigStore.
            String resp = HttpUtils.postForm(url, fields, true);
            Logger2.debug(
                    HexDecryptUtils.decrypt(new byte[]{}, 82),
                    HexDecryptUtils.decrypt(new byte[]{}, 115)
                            + url
                            + Base64DecryptUtils.decrypt(new byte[]{}, 208)
                            + resp);
            parseResponse(resp);
        } catch (IOException e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 179) + e.toString());
        }
    }

    /**
     * Fallback used by getIntervals: keys 1, 2 and 3 map to 1000, 15000 and 900000.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> result = new HashMap<>();
        result.put(1, 1000);
        result.put(2, 15000);
        result.put(3, 900000);
        return result;
    }

    /**
     * Does nothing for an empty reply; with a non-zero status the next-refresh time is left
     * unchanged, so a later refreshIfNeeded call may retry at once.
     */
    private static void parseResponse(String resp) {
        if (TextUtils.isEmpty(resp)) return;
        try {
            JSONObject root = new JSONObject(resp);
            if (root.optInt(HexDecryptUtils.decrypt(new byte[]{}, 160)) == 0) {
                String key = root.optString(Base64DecryptUtils.decrypt(new byte[]{}, 112));
                JSONObject data = root.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 174));
                if (data != null) {
                    JSONObject ids = data.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 120));
                    if (ids != null) {
                        ConfigStore.getInstance().update(ids);
                    }
                    // Storing the data makes isRefreshDue's empty check false from now on and
                    // gives getIntervals its source.
                    AppInfoUtil.setConfigJson(data.toString());
                    AppInfoUtil.setConfigKey(key);
                }
                // next refresh between one and two days from now
                AppInfoUtil.setNextRefreshTime(
                        System.currentTimeMillis()
                                + 24 * 60 * 60 * 1000L
                                + new Random().nextInt(24 * 60 * 60 * 1000));
            }
        } catch (JSONException e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 240), HexDecryptUtils.decrypt(new byte[]{}, 72) + e.toString());
        }
    }
}
