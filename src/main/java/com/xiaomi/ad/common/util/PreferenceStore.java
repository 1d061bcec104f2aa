/*
 * Wraps one private SharedPreferences file opened by name when constructed; reads return the
 * caller's default for missing keys, and writes are queued with apply rather than committed at
 * once.
 */
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named SharedPreferences file of strings. */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
