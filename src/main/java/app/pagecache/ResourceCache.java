package app.pagecache;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import app.ads.util.PrefsStore;

/**
 * The game's ad keys: a key is a query string ("name=value&..." or an address with one) that names an ad and
 * its parameters. Each key read is kept, and the keys kept come back at the next start.
 */
public class ResourceCache {
    public static final String STORE_KEY = "ad_keys";
    public static final HashMap<String, HashMap<String, String>> cache = new HashMap<>();

    /** The key's parameters, "" names and values included; an empty map for an empty key. */
    public static HashMap<String, String> parseKey(String key) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(key)) {
            return map;
        }
        String query = key.contains("?") ? key.substring(key.indexOf('?') + 1) : key;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(Uri.decode(name), Uri.decode(value));
        }
        synchronized (cache) {
            cache.put(key, map);
            save();
        }
        return map;
    }

    /** A JSON object's values as strings; null when the text isn't one. */
    public static HashMap<String, String> parseJsonMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            HashMap<String, String> map = new HashMap<>();
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                map.put(name, object.optString(name));
            }
            return map;
        } catch (Exception e) {
            return null;
        }
    }

    /** Brings back the keys kept by the last run. */
    public static void loadFromPreferences() {
        try {
            JSONObject stored = new JSONObject(PrefsStore.getString(STORE_KEY, "{}"));
            synchronized (cache) {
                for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    cache.put(key, parseJsonMap(stored.getJSONObject(key).toString()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void save() {
        JSONObject stored = new JSONObject();
        try {
            for (String key : cache.keySet()) {
                stored.put(key, new JSONObject(cache.get(key)));
            }
        } catch (Exception e) {
            return;
        }
        PrefsStore.putString(STORE_KEY, stored.toString());
    }
}
