/*
 * Saves and reads values in the app's private preferences file FILE_NAME, choosing the typed
 * accessor by the runtime type of the value or default.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/** The privacy helper's saved values, read back as the type of the default given. */
public class SPUtil {
    public static final String FILE_NAME = "privacy_view";

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // Other defaults, Integer included, are read as strings: put stores such values with
        // String.valueOf, so a saved 5 comes back as "5".
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // A null value is stored as the text "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply() writes to disk in the background, but a get right after already sees the new
        // value.
        editor.apply();
    }
}
