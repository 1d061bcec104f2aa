/*
 * Puts a string into a JSON object, printing and swallowing any JSONException so callers need no
 * try block.
 */
package com.cyretro.unity;

import org.json.JSONException;
import org.json.JSONObject;

/** JSON helpers of the Unity bridge. */
public class JsonUtils {

    public static void putString(JSONObject object, String key, String value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
