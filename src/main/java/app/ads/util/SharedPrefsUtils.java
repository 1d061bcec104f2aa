/*
 * Wraps a single SharedPreferences file held in a static field. init must run before any other
 * method, because every accessor dereferences prefs. Scalar getters and setters build their key by
 * concatenating two strings, while the string-set and map methods use a single key. Maps are
 * stored as JSON text and read back as a map of string maps.
 */
package app.ads.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefsUtils {
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Repeat calls keep the first instance, so the Context from the first call decides the
        // file.
        if (prefs == null) {
            prefs = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 107), 0);
        }
    }

    public static boolean contains(String str, String str2) {
        return prefs.contains(joinKey(str, str2));
    }

    public static void putString2(String str, String str2, String str3) {
        // commit writes synchronously and blocks the caller until the write finishes, unlike the
        // apply calls used for sets and maps.
        prefs.edit().putString(joinKey(str, str2), str3).commit();
    }

    public static void putLong2(String str, String str2, long j) {
        prefs.edit().putLong(joinKey(str, str2), j).commit();
    }

    public static void putInt2(String str, String str2, int i) {
        prefs.edit().putInt(joinKey(str, str2), i).commit();
    }

    public static void putBoolean2(String str, String str2, boolean z) {
        prefs.edit().putBoolean(joinKey(str, str2), z).commit();
    }

    /**
     * Uses the key as given, without joinKey, unlike the scalar setters.
     */
    public static void putStringSet2(String str, Set<String> set) {
        prefs.edit().putStringSet(str, set).apply();
    }

    public static String getString(String str, String str2, String str3) {
        return prefs.getString(joinKey(str, str2), str3);
    }

    public static long getLong(String str, String str2, long j) {
        return prefs.getLong(joinKey(str, str2), j);
    }

    public static int getInt(String str, String str2, int i) {
        return prefs.getInt(joinKey(str, str2), i);
    }

    public static boolean getBoolean(String str, String str2, boolean z) {
        return prefs.getBoolean(joinKey(str, str2), z);
    }

    public static Set<String> getStringSet(String str, Set<String> set) {
        return prefs.getStringSet(str, set);
    }

    public static <K, V> void putMap(String str, Map<K, V> map) {
        // The editor is applied even if building the JSON fails, which commits an empty edit and
        // leaves the old value in place.
        SharedPreferences.Editor edit = prefs.edit();
        try {
            edit.putString(str, new JSONObject(map).toString());
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        edit.apply();
    }

    /**
     * Returns null when nothing is stored under the key. A JSON error mid-parse returns the
     * entries read so far.
     */
    public static HashMap<String, HashMap<String, String>> getMapOfMaps(String str) {
        String string = prefs.getString(str, "");
        if (string.length() > 0) {
            HashMap<String, HashMap<String, String>> hashMap = new HashMap<>();
            try {
                JSONObject jSONObject = new JSONObject(string);
                Iterator<String> keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String next = keys.next();
                    // Each top-level value must itself be JSON object text, and parseStringMap
                    // turns it into a string map.
                    hashMap.put(next, parseStringMap(jSONObject.getString(next)));
                }
            } catch (JSONException exc) {
                exc.printStackTrace();
            }
            return hashMap;
        }
        return null;
    }

    /**
     * Returns an empty or partly filled map on malformed input instead of throwing.
     */
    public static HashMap<String, String> parseStringMap(String str) {
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                hashMap.put(next, jSONObject.getString(next));
            }
        } catch (JSONException exc) {
            exc.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Plain concatenation with no separator, so ("ab","c") and ("a","bc") both give "abc" and
     * share one stored entry.
     */
    public static String joinKey(String str, String str2) {
        return str + str2;
    }
}
