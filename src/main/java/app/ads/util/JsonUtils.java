/*
 * Reads an int or string field from a JSONObject, returning defaultValue when the key is absent or
 * the value cannot be converted; the JSONException is printed, not thrown.
 */
package app.ads.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    public static int getIntOrDefault(JSONObject jsonObject, String key, int defaultValue) {
        try {
            if (jsonObject.has(key)) {
                // getInt coerces values, so "7" or 7.9 both give 7; text that is not a number
                // throws and yields the default.
                return jsonObject.getInt(key);
            } else {
                return defaultValue;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    public static String getStringOrDefault(JSONObject jsonObject, String key, String defaultValue) {
        try {
            if (jsonObject.has(key)) {
                // getString coerces non-string values, e.g. the number 5 becomes "5".
                return jsonObject.getString(key);
            } else {
                return defaultValue;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }
}
