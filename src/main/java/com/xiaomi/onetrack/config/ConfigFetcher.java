/*
 * Fetches named configuration entries from a server and stores them through ConfigManager2 with a
 * randomized expiry time. requestConfig checks the network and the cached expiry through
 * needsRefresh, and doRequest then posts a form of device and app identifiers plus a JSON body of
 * the requested keys and their cached content. parseResponse handles the reply: on a success code
 * it blocks the requested keys in retryAfterMap for 30 minutes, applies each returned item by
 * version and type, and saves placeholder records for requested names the reply left out. The
 * static requesting flag lets only one request run at a time, and overlapping calls are dropped
 * rather than queued. ConfigHandler takes messages on the main looper and hands string payloads to
 * a background task.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * Set by compareAndSet in doRequest and cleared in its finally block. A call that arrives
     * while another request is in flight returns without sending, so its keys are not fetched by
     * that call.
     */
    private static AtomicBoolean requesting = new AtomicBoolean(false);
    private static final String ENCODED_FIELD_41 = Base64DecryptUtils.decrypt(new byte[]{}, 41);
    public static final String ENCODED_FIELD_154 = Base64DecryptUtils.decrypt(new byte[]{}, 154);

    public static final String ENCODED_FIELD_239 = HexDecryptUtils.decrypt(new byte[]{}, 239);
    public static final String ENCODED_FIELD_94 = HexDecryptUtils.decrypt(new byte[]{}, 94);
    public static final String ENCODED_FIELD_209 = Base64DecryptUtils.decrypt(new byte[]{}, 209);

    public static final String ENCODED_FIELD_227 = HexDecryptUtils.decrypt(new byte[]{}, 227);
    public static final String ENCODED_FIELD_78 = Base64DecryptUtils.decrypt(new byte[]{}, 78);
    public static final String ENCODED_FIELD_187 = HexDecryptUtils.decrypt(new byte[]{}, 187);
    private static final String ENCODED_FIELD_45 = Base64DecryptUtils.decrypt(new byte[]{}, 45);
    private static final String ENCODED_FIELD_96 = HexDecryptUtils.decrypt(new byte[]{}, 96);
    private static final String ENCODED_FIELD_202 = Base64DecryptUtils.decrypt(new byte[]{}, 202);
    public static final String ENCODED_FIELD_235 = HexDecryptUtils.decrypt(new byte[]{}, 235);
    private static final String ENCODED_FIELD_194 = HexDecryptUtils.decrypt(new byte[]{}, 194);
    private static final String ENCODED_FIELD_167 = HexDecryptUtils.decrypt(new byte[]{}, 167);
    private static final String ENCODED_FIELD_169 = Base64DecryptUtils.decrypt(new byte[]{}, 169);
    private static final String ENCODED_FIELD_243 = HexDecryptUtils.decrypt(new byte[]{}, 243);

    /**
     * 1800000 ms is 30 minutes. markRetryBlocked adds it to the current time, and isRetryAllowed
     * treats any stored time more than this far in the future as not blocking.
     */
    private static final long FAILED_BLOCK_DURATION = 1800000;
    private static final int CODE_SUCCESS = 0;
    /**
     * 172800000 ms is 48 hours, the top of the one-to-two-day expiry that handleConfigArray
     * assigns. needsRefresh treats a cached expiry lying further ahead than this as stale.
     */
    private static final long MAX_CACHE_AGE = 172800000;
    /**
     * Compared with the type field of a returned item in applyConfigItem. A missing type field
     * reads as 0 through optInt, so it is handled like TYPE_NONE.
     */
    private static final int TYPE_NONE = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_CUSTOM = 2;
    /**
     * Used when an item has no weight in the range 0..100, and for every placeholder record
     * written by saveDefaultList.
     */
    private static final int DEFAULT_WEIGHT = 100;
    // Time after which each key may be requested again
    private static ConcurrentHashMap<String, Long> retryAfterMap = new ConcurrentHashMap<>();
    /**
     * Created at class load and bound to the main looper. It is the only instance, because the
     * ConfigHandler constructor is private.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> cacheFlags =
            new ConcurrentHashMap<String, Boolean>();

    public static ConcurrentHashMap getCacheFlags() {
        return cacheFlags;
    }

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Checks only the retry block. Unlike needsRefresh, it ignores network state and the cached
     * expiry.
     */
    public static boolean shouldRequest(String key) {
        return isRetryAllowed(key);
    }

    /**
     * Returns false with no network, so requestConfig sends nothing offline. With no cached entry
     * it returns true. Otherwise it returns true when the stored expiry has passed or lies more
     * than MAX_CACHE_AGE ahead. Example: an expiry at now+36h gives false, now+50h gives true, and
     * now-1ms gives true.
     */
    private static boolean needsRefresh(String key) {
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 124), Base64DecryptUtils.decrypt(new byte[]{}, 193));
            return false;
        }
        CacheRecord entry = ConfigManager2.getInstance().getEntry(key);
        if (entry == null) {
            return true;
        }
        long expiredTime = entry.timestamp;
        return expiredTime < System.currentTimeMillis() || expiredTime
                - System.currentTimeMillis() > MAX_CACHE_AGE;
    }

    /**
     * Example: a stored time of now+10min blocks the key. A time already passed, or one more than
     * 30 minutes ahead, allows it. A key never stored is always allowed.
     */
    private static boolean isRetryAllowed(String key) {
        Long time = retryAfterMap.get(key);
        return time == null || time - System.currentTimeMillis() < 0
                || time - System.currentTimeMillis() > FAILED_BLOCK_DURATION;
    }

    /**
     * Skips needsRefresh and the retry block and goes straight to doRequest, which still applies
     * the Checker block and the single-request flag. The list may be edited in place later by
     * removeStaleAndSave.
     */
    public static void fetchConfigs(List keys) {
        doRequest(keys);
    }

    /**
     * Runs the request on the caller's thread. If the cache is still fresh or the network is down,
     * only a debug line is logged.
     */
    public static void requestConfig(String cfgName) {
        if (needsRefresh(cfgName)) {
            ArrayList<String> list = new ArrayList<>();
            list.add(cfgName);
            doRequest(list);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 163));
        }
    }

    /**
     * Builds one JSON object per key, holding the key name and the content currently cached by
     * ConfigManager2. If a put throws, the loop stops and the array built so far is returned, so
     * the body can list fewer keys than were requested. An empty key list gives an empty JSON
     * array.
     */
    private static String buildRequestBody(List<String> keys) {
        JSONArray params = new JSONArray();
        try {
            JSONObject json;
            for (int i = 0; i < keys.size(); ++i) {
                json = new JSONObject();
                String key = keys.get(i);
                json.put(HexDecryptUtils.decrypt(new byte[]{},
                        142), key);
                json.put(Base64DecryptUtils.decrypt(new byte[]{},
                        190), ConfigManager2.getInstance().getContent(key));

                params.put(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params.toString();
    }


    /**
     * Queues a RequestConfigTask for the name on TaskExecutor and returns at once.
     */
    public static void requestConfigAsync(String cfgName) {
        TaskExecutor.execute(new RequestConfigTask(cfgName));
    }

    /**
     * Empty data returns without touching any state. A nonzero code is ignored and the keys are
     * not blocked, so they can be requested again right away. Any parse failure, including a
     * success reply that has no body object, is caught and logged.
     */
    public static void parseResponse(String data, List<String> reqCfgs) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            JSONObject wholeResponse = new JSONObject(data);
            int code = wholeResponse.optInt(Base64DecryptUtils.decrypt(new byte[]{},
                    163));
            if (code == CODE_SUCCESS) {
                // Runs before the body is read. A success reply therefore blocks the keys for 30
                // minutes even when its body turns out to be missing or empty.
                markRetryBlocked(reqCfgs);
                JSONObject body = wholeResponse.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{},
                        213));
                JSONArray jsonArray = body.optJSONArray(HexDecryptUtils.decrypt(new byte[]{},
                        193));

                // Passes the caller's reqCfgs list itself, so removeStaleAndSave may remove
                // entries from it.
                handleConfigArray(jsonArray, reqCfgs);
            }
        } catch (Exception e) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{},
                    17), Base64DecryptUtils.decrypt(new byte[]{}, 111) + e.toString());
        }
    }

    private static void markRetryBlocked(List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (int i = 0; i < keys.size(); ++i) {
            retryAfterMap.put(keys.get(i), System.currentTimeMillis() + FAILED_BLOCK_DURATION);
        }
    }

    /**
     * A null key list throws at the first log call, before the block check. Exceptions from
     * building the form, posting or parsing are caught and logged as errors.
     */
    private static void doRequest(List<String> keys) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{},
                188) + keys.toString());
        if (Checker.isBlocked(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {
            return;
        }
        // Only the thread that flips the flag from false to true sends. Any other concurrent call
        // falls through and does nothing.
        if (requesting.compareAndSet(false, true)) {
            Map<String, String> form = new HashMap();
            try {
                Context context = AppContext.getContext();
                form.put(Base64DecryptUtils.decrypt(new byte[]{},
                        143), OaidManager.getInstance().getOaid(context));
                form.put(Base64DecryptUtils.decrypt(new byte[]{},
                        0), Checker.getDeviceId());
                form.put(Base64DecryptUtils.decrypt(new byte[]{},
                        96), Checker.getUserId());
                form.put(HexDecryptUtils.decrypt(new byte[]{},
                        48), Checker.isInternationalBuild()
                        ? HexDecryptUtils.decrypt(new byte[]{}, 111) : Base64DecryptUtils.decrypt(new byte[]{}, 110));
                form.put(HexDecryptUtils.decrypt(new byte[]{},
                        112), Base64DecryptUtils.decrypt(new byte[]{}, 17));
                form.put(Base64DecryptUtils.decrypt(new byte[]{},
                        58), AppContext.getAppId());
                form.put(HexDecryptUtils.decrypt(new byte[]{},
                        183), Checker.getRegion());
                form.put(Base64DecryptUtils.decrypt(new byte[]{},
                        100), DeviceUtil.getDeviceInfo());
                form.put(HexDecryptUtils.decrypt(new byte[]{},
                        56), Checker.getInstanceId());
                form.put(Base64DecryptUtils.decrypt(new byte[]{},
                        247), buildRequestBody(keys));
                form.put(HexDecryptUtils.decrypt(new byte[]{},
                        93), AppContext.getAppVersion());
                form.put(HexDecryptUtils.decrypt(new byte[]{},
                        196), HexDecryptUtils.decrypt(new byte[]{},
                        119));
                form.put(HexDecryptUtils.decrypt(new byte[]{},
                        126), Base64DecryptUtils.decrypt(new byte[]{}, 81));
                String url = ConfigStore.getInstance().getConfigUrl();
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 37), HexDecryptUtils.decrypt(new byte[]{},
                        137) + url);
                // The request is synchronous, so doRequest must not be called on the main thread.
                String result = HttpUtils.postForm(url, form, true);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 160) + result);

                // Parsing runs inside the try, while the flag is still set, so the single-request
                // guard also covers saving the results.
                ConfigFetcher.parseResponse(result, keys);
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 241) + e.getMessage());
            } finally {
                // The flag is reset even after a failure. Without this, one exception would block
                // every later request.
                requesting.set(false);
            }
        }
    }

    /**
     * One expiry time is computed for every item in this reply. For a non-empty array, each item
     * with a non-empty name goes to applyConfigItem, and the names are collected so that
     * removeStaleAndSave can write placeholders for the rest. A null or empty array makes every
     * requested key a placeholder. Example: a request for [a,b,c] that gets back a and c saves b
     * as a placeholder with weight 100 and the same expiry.
     */
    private static void handleConfigArray(JSONArray arr, List<String> keys) throws JSONException {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 245));
        // Expires between one and two days from now
        long expiredTime = System.currentTimeMillis() + 86400000
                + new Random().nextInt(86400000);
        if (arr != null && arr.length() > 0) {
            List<String> factRcvCfgs = new ArrayList<>();
            for (int i = 0; i < arr.length(); ++i) {
                JSONObject json = arr.optJSONObject(i);
                // A null element gets an empty name and is skipped. This is why applyConfigItem
                // always gets a non-null object from this loop.
                String cfgName = json == null ? "" : json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 64));
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 215) + cfgName);
                if (!TextUtils.isEmpty(cfgName)) {
                    factRcvCfgs.add(cfgName);
                    applyConfigItem(cfgName, json, expiredTime);
                }
            }
            removeStaleAndSave(keys, expiredTime, factRcvCfgs);
        } else {
            saveDefaultList(keys, expiredTime);
        }
    }

    /**
     * The first field read is compared with the cached version number. When a cached version is
     * positive and the incoming value is not higher, only the expiry is refreshed. Example: cached
     * 5 with incoming 5 refreshes the expiry only; incoming 6 or a cached 0 leads to a full save.
     * Type 0 or 1 goes to saveConfigWithType, type 2 to saveTypedConfig, and any other type is
     * logged and nothing is saved.
     */
    private static void applyConfigItem(String cfgName, JSONObject json, long expiredTime) throws JSONException {
        int iType = json == null ? TYPE_NONE : json.optInt(HexDecryptUtils.decrypt(new byte[]{},
                120));

        int cacheVersion = ConfigManager2.getInstance().getVersion(cfgName);
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 34) + cacheVersion + Base64DecryptUtils.decrypt(new byte[]{}, 69) + iType);
        if ((cacheVersion > 0) && (iType <= cacheVersion)) {
            // Local cache is latest, update the expired_time from server
            saveDefaultConfig(json, expiredTime);
            return;
        }

        int type = json != null ? json.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 12)) : -1;
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 18), HexDecryptUtils.decrypt(new byte[]{}, 184) + type);
        if ((type == TYPE_NONE) || (type == TYPE_NORMAL)) {
            saveConfigWithType(json, expiredTime, iType);
        } else if (type == TYPE_CUSTOM) {
            saveTypedConfig(json, expiredTime);
        } else {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        }
    }

    /**
     * Saves only when the item has a certain field; otherwise it logs and stores nothing. The
     * stored extra comes from mergeCachedItems, which can return null after an exception, and the
     * record then holds no extra.
     */
    private static void saveTypedConfig(JSONObject item, long expiredTime) {
        CacheRecord record = null;
        ArrayList<CacheRecord> list = new ArrayList<>();

        if ((item != null) && (item.has(HexDecryptUtils.decrypt(new byte[]{}, 22)))) {
            record = new CacheRecord();
            record.value = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 218));
            String key = item.optString(HexDecryptUtils.decrypt(new byte[]{}, 136));
            record.key = key;
            record.limit = getWeight(item);
            record.timestamp = expiredTime;
            record.extra = mergeCachedItems(key, item);
            list.add(record);
        } else {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 255), HexDecryptUtils.decrypt(new byte[]{}, 122));
        }
        if (list.isEmpty()) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 64), Base64DecryptUtils.decrypt(new byte[]{}, 198));
        } else {
            ConfigManager2.getInstance().saveAsync(list);
        }
    }

    /**
     * Writes a record that carries only the key and the new expiry, leaving value, limit and extra
     * unset. It is used when the cached version is already current.
     */
    private static void saveDefaultConfig(JSONObject json, long expiredTime) {
        ArrayList<CacheRecord> list = new ArrayList<>();
        if (json != null) {
            CacheRecord record = new CacheRecord();
            String key = json.optString(Base64DecryptUtils.decrypt(new byte[]{}, 171));
            record.key = key;
            record.timestamp = expiredTime;
            list.add(record);
        }
        if (list.isEmpty()) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 50));
        } else {
            ConfigManager2.getInstance().saveAsync(list);
        }
    }


    /**
     * The item is stored whole as the record's extra and is changed in place first. When the item
     * lacks a certain field, an array from the existing cached record's extra is copied onto it,
     * so the earlier array survives the overwrite.
     */
    private static void saveConfigWithType(JSONObject item, long expiredTime, int itemType) throws JSONException {
        ArrayList<CacheRecord> list = new ArrayList<>();
        if (item != null) {
            CacheRecord record = new CacheRecord();
            record.value = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 172));
            record.key = item.optString(Base64DecryptUtils.decrypt(new byte[]{}, 182));
            record.limit = getWeight(item);
            record.timestamp = expiredTime;

            if (!item.has(HexDecryptUtils.decrypt(new byte[]{}, 161))) {
                CacheRecord existedRecord = null;
                existedRecord = ConfigManager2.getInstance().getEntry(record.key);
                JSONArray cfgsJsonArray = null;
                if (existedRecord != null && existedRecord.extra != null && existedRecord.extra.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 0)) != null) {
                    cfgsJsonArray = existedRecord.extra.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 206));
                    item.put(Base64DecryptUtils.decrypt(new byte[]{}, 4), cfgsJsonArray);
                }
            }
            record.extra = item;
            list.add(record);
        }
        if (list.isEmpty()) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 243), HexDecryptUtils.decrypt(new byte[]{},
                    150));
        } else {
            ConfigManager2.getInstance().saveAsync(list);
        }
    }

    /**
     * Reads the weight with a default of 100 and keeps it only within 0..100. Example: 40 stays
     * 40, while 150 or -1 becomes 100.
     */
    private static int getWeight(JSONObject item) {
        int weight = DEFAULT_WEIGHT;

        try {
            int tmpWeight = item.optInt(HexDecryptUtils.decrypt(new byte[]{}, 172), weight);
            // 防止非法数字的情况
            if (tmpWeight >= 0 && tmpWeight <= DEFAULT_WEIGHT) {
                weight = tmpWeight;
            }
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 13),
                    HexDecryptUtils.decrypt(new byte[]{}, 87) + e.getMessage());
        }
        return weight;
    }

    /**
     * Reads an array from the cached record's extra and merges the item's array into it through
     * mergeJsonArrays. The result is put back on the item, and the changed item is returned. On
     * any exception it returns null. The cached array is edited in place during the merge.
     */
    private static JSONObject mergeCachedItems(String key, JSONObject item) {
        try {
            JSONArray cacheCfgs = null;
            CacheRecord record = ConfigManager2.getInstance().getEntry(key);
            if (record != null && record.extra != null) {
                cacheCfgs = record.extra.optJSONArray(HexDecryptUtils.decrypt(new byte[]{},
                        84));
            }
            // Merge remained items & newly added.
            JSONArray toModifyCfgs = item.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 29));
            JSONArray toPutCfgs = mergeJsonArrays(cacheCfgs, toModifyCfgs);
            item.put(Base64DecryptUtils.decrypt(new byte[]{}, 139), toPutCfgs);
            return item;
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 214),
                    HexDecryptUtils.decrypt(new byte[]{}, 155) + e.toString());
        }
        return null;
    }

    /**
     * For each delta unit, removes the first original unit with the same id. The unit is then
     * appended only when the field test holds, so a unit that fails the test works as a pure
     * deletion. Example: original [x1,x2] with delta [x2'] gives [x1,x2'], and the replacement
     * moves to the end. A null delta returns the original as it was, which may be null. A null
     * unit throws, and the partly merged array is returned.
     */
    private static JSONArray mergeJsonArrays(JSONArray oriItems, JSONArray delta
    ) {
        try {
            if (delta != null) {
                for (int i = 0; i < delta.length(); ++i) {
                    JSONObject unit = delta.optJSONObject(i);
                    String deltaId = unit.optString(HexDecryptUtils.decrypt(new byte[]{}, 204));
                    // locate the matching unit in ori array and delete it if any
                    for (int j = 0; (oriItems != null) && (j < oriItems.length()); ++j) {
                        JSONObject oriUnit = oriItems.optJSONObject(j);
                        if (TextUtils.equals(deltaId, oriUnit.optString(Base64DecryptUtils.decrypt(new byte[]{}, 211)))) {
                            // The break is needed because remove shifts the later elements down.
                            // Stopping at the first match also means only one duplicate id is
                            // removed per delta unit.
                            oriItems.remove(j);
                            break;
                        }
                    }
                    if ((!unit.has(Base64DecryptUtils.decrypt(new byte[]{}, 73))) || (unit.has(
                            HexDecryptUtils.decrypt(new byte[]{}, 63)) && !TextUtils.equals(
                            unit.optString(Base64DecryptUtils.decrypt(new byte[]{}, 173)),
                            Base64DecryptUtils.decrypt(new byte[]{}, 249)))) {
                        if (null == oriItems) {
                            oriItems = new JSONArray();
                        }
                        oriItems.put(unit);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 21) + e.toString());
        }
        return oriItems;
    }

    /**
     * Compares only the sizes of the two lists, so equal counts skip the placeholder step.
     * removeAll changes the caller's request list in place, removing every occurrence of each
     * received name.
     */
    private static void removeStaleAndSave(List<String> requests, long expiredTime, List<String> factRcvCfgs) {
        try {
            if (requests.size() != factRcvCfgs.size()) {
                requests.removeAll(factRcvCfgs);
                saveDefaultList(requests, expiredTime);
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 236),
                    HexDecryptUtils.decrypt(new byte[]{}, 6) + e.toString());
        }
    }

    /**
     * Writes a record with weight 100 and the shared expiry but no value for each name.
     * needsRefresh then finds an entry and will not ask for that name again until it expires. An
     * empty list is still passed to saveAsync.
     */
    private static void saveDefaultList(List<String> factRcvCfgs, long expiredTime) {
        try {
            ArrayList<CacheRecord> list = new ArrayList<>();
            for (int i = 0; i < factRcvCfgs.size(); ++i) {
                CacheRecord record = new CacheRecord();

                record.key = factRcvCfgs.get(i);
                record.limit = DEFAULT_WEIGHT;

                record.timestamp = expiredTime;
                list.add(record);
            }
            ConfigManager2.getInstance().saveAsync(list);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 94), HexDecryptUtils.decrypt(new byte[]{},
                    185) + e.toString());
        }
    }

    /**
     * Hands the object to a DelayedSendTask on TaskExecutor and returns without waiting.
     */
    public static void parseResponseAsync(JSONObject data) {
        TaskExecutor.execute(new DelayedSendTask(data));
    }

    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 174) + msg.what);
            // Only messages with what equal to 0 are handled, and other values are just logged.
            // The payload must be a String. A ClassCastException is caught and logged, and the
            // work is moved off the main thread into a ConfigMessageTask that gets this handler
            // and the string.
            if (msg.what == CODE_SUCCESS) {
                if (msg.obj != null) {
                    try {
                        String jsonString = (String) msg.obj;
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 164), Base64DecryptUtils.decrypt(new byte[]{}, 0) + jsonString);
                        TaskExecutor.execute(new ConfigMessageTask(this, jsonString));
                    } catch (Exception e) {
                        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{},
                                170) + e.getMessage());
                    }
                } else {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{},
                            151));
                }
            }
        }
    }

}
