package app.executor;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.ads.util.HashUtils;
import app.ads.util.PrefsStore;
import app.crypto.strings.decrypt.DeviceInfo;

/**
 * The analytics state: status flags kept across runs, common parameters added to every event, the device facts,
 * and the events recorded before the reporter was set going.
 */
public class StatsCache {
    public static StatsCache instance;

    /** Parameters added to every event. */
    public HashMap<String, Object> hosts = new HashMap<>();
    public final HashMap<String, Object> flags = new HashMap<>();
    /** Events recorded before the reporter was initialised: name and parameters. */
    public final List<Map.Entry<String, Map<String, Object>>> pending = new ArrayList<>();

    public static synchronized StatsCache getInstance() {
        if (instance == null) {
            instance = new StatsCache();
        }
        return instance;
    }

    public void init() {
        loadAll();
    }

    /** Reads the kept flags back. */
    public void loadAll() {
        try {
            JSONObject stored = new JSONObject(PrefsStore.getString("stats_flags", "{}"));
            for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
                String key = keys.next();
                flags.put(key, stored.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markStatus(String key, int status) {
        flags.put(key, status);
        PrefsStore.putString("stats_flags", new JSONObject(flags).toString());
    }

    public Object getFlag(String key, int defaultValue) {
        Object value = flags.get(key);
        return value == null ? defaultValue : value;
    }

    public int size() {
        return flags.size();
    }

    /** Reads the common parameters kept for every event. */
    public void refresh() {
        try {
            JSONObject stored = new JSONObject(PrefsStore.getString("stats_hosts", "{}"));
            for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
                String key = keys.next();
                hosts.put(key, stored.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadDeviceInfo() {
        DeviceInfo.getInstance().loadDeviceInfo();
    }

    /** The device facts an event of that kind carries. */
    public Map<String, Object> getExtraParams(String eventName, int type) {
        DeviceInfo info = DeviceInfo.getInstance();
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", info.deviceId);
        params.put("model", info.model);
        params.put("brand", info.brand);
        params.put("osVersion", info.osVersion);
        return params;
    }

    public void recordEvent(String eventName, Map<String, Object> params) {
        synchronized (pending) {
            pending.add(new HashMap.SimpleEntry<>(eventName, params));
        }
    }

    public void recordMap(String eventName, HashMap<String, String> params) {
        recordEvent(eventName, new HashMap<String, Object>(params));
    }

    public void saveUserId(String userId) {
        PrefsStore.putString("stats_user_id", userId);
    }

    public void fillParams(Map<String, Object> params) {
        params.putAll(hosts);
        params.put("userId", PrefsStore.getString("stats_user_id", ""));
    }

    /** A digest of the app and device that names this install. */
    public String hashValue(Context context) {
        return HashUtils.hashString(context.getPackageName()
                + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getPlatformName() {
        return "android";
    }
}
