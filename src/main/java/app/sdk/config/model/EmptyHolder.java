/*
 * Parses one JSON configuration object into a status code, a total, two optional
 * AccountLevelListener records, an optional AdSdkHolder of named ConfigEntry items, and an ordered
 * list plus lookup map of ActivityTracker records. All parsing happens once in the outer
 * constructor, and the getters only return what it stored. Each nested class reads its own JSON
 * object with opt lookups, so an absent key yields 0, -1 or an empty string instead of an
 * exception. A null input, or an exception part-way through, leaves the remaining fields at their
 * Java defaults.
 */
package app.sdk.config.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.ads.util.LogUtils;

public class EmptyHolder {
    public AdSdkHolder adSdkHolder;
    public int statusCode;
    public AccountLevelListener primaryListener;
    public int total;
    /**
     * Keyed by each tracker's timestamp; if two trackers share a timestamp, the later one replaces
     * the earlier here while both stay in trackers.
     */
    public HashMap<String, ActivityTracker> trackerMap;
    public AccountLevelListener secondaryListener;
    public String tag;
    /**
     * Holds trackers in JSON array order; stays null if parsing stopped before the collections
     * were created.
     */
    public List<ActivityTracker> trackers;
    
    public EmptyHolder(JSONObject jsonObject) {
        // Set before the null check so the log call below has a tag to use.
        tag = EmptyHolder.class.getSimpleName();
        if (jsonObject == null) {
            LogUtils.debug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 202));
            // On null input every field keeps its default, so trackers and trackerMap are null,
            // not empty.
            return;
        }
        try {
            // optInt gives 0 when the key is absent or its value cannot be converted to an int.
            statusCode = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{55, 73, 68, 112, 105, 117, 71, 43, 48, 55, 76, 75, 10}, 143));
            total = jsonObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 154));
            // read, but the values are not kept
            jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 138));
            jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 168));
            // A listener is built only when this lookup finds an object; otherwise the field stays
            // null.
            JSONObject primaryObj = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 62));
            if (primaryObj != null) {
                primaryListener = new AccountLevelListener(jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 79)));
            }
            JSONObject secondaryObj = jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 197));
            if (secondaryObj != null) {
                secondaryListener = new AccountLevelListener(jsonObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 231)));
            }
            // Without an array here adSdkHolder stays null, so getAdSdkHolder callers must handle
            // null.
            JSONArray adSdkArr = jsonObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 163));
            if (adSdkArr != null) {
                adSdkHolder = new AdSdkHolder(jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 130)));
            }
            JSONArray trackArr = jsonObject.optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 54));
            // The collections are created before the array check, so an absent or empty array
            // leaves them empty rather than null.
            trackers = new ArrayList<>();
            trackerMap = new HashMap<>();
            if (trackArr != null && trackArr.length() > 0) {
                for (int idx = 0; idx < trackArr.length(); idx++) {
                    // getJSONObject throws when an element is not an object; the catch below then
                    // ends the loop, keeping the trackers already added.
                    JSONObject trackerObj = trackArr.getJSONObject(idx);
                    ActivityTracker tracker = new ActivityTracker(trackerObj);
                    trackerMap.put(tracker.timestamp, tracker);
                    trackers.add(tracker);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the configuration had no ad SDK array.
     */
    public AdSdkHolder getAdSdkHolder() {
        return adSdkHolder;
    }

    public AccountLevelListener getSecondaryListener() {
        return secondaryListener;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public AccountLevelListener getPrimaryListener() {
        return primaryListener;
    }

    public int getTotal() {
        return total;
    }

    public class ConfigEntry {
        public ActivityTracker tracker;
        public String name;

        /**
         * One JSON object supplies both the entry's name and its tracker fields.
         */
        public ConfigEntry(JSONObject jsonObject) {
            name = jsonObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 66));
            tracker = new ActivityTracker(jsonObject);
        }
    }

    public class ActivityTracker {
        public int id;
        public int typeId;
        public int groupId;
        public String timestamp;
        public int slotId;
        public int position;
        public int weight;
        public int priority;
        public int minCount;
        public int maxCount;
        public int delay;
        public int capacity;
        public int limit;

        /**
         * Fields read with a -1 fallback use -1 to mark a missing key; id, capacity and limit fall
         * back to 0, and timestamp to an empty string.
         */
        public ActivityTracker(JSONObject packageObj) {
            timestamp = packageObj.optString(HexDecryptUtils.decrypt(new byte[]{}, 156));
            id = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 20));
            typeId = packageObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 233), -1);
            groupId = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 62), -1);
            slotId = packageObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 38), -1);
            position = packageObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 153), -1);
            weight = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 8), -1);
            priority = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 105), -1);
            minCount = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 8), -1);
            maxCount = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 99), -1);
            delay = packageObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 178), -1);
            capacity = packageObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 142));
            limit = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 21));
        }
    }

    public class AccountLevelListener {
        public int slotId;
        public int position;
        public int level;
        public int minValue;
        public int groupId;
        public int maxValue;
        public int weight;

        /**
         * level, position and weight fall back to 0 when missing; minValue, maxValue, groupId and
         * slotId fall back to -1.
         */
        public AccountLevelListener(JSONObject packageObj) {
            level = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 184));
            minValue = packageObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 217), -1);
            maxValue = packageObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 30), -1);
            groupId = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 226), -1);
            slotId = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 254), -1);
            position = packageObj.optInt(HexDecryptUtils.decrypt(new byte[]{}, 56));
            weight = packageObj.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 203));
        }
    }

    public class AdSdkHolder {
        /**
         * Both collections are initialized at declaration, so they exist even when the loop fails
         * on its first element.
         */
        public HashMap<String, ConfigEntry> entryMap = new HashMap<>();
        public List<ConfigEntry> entries = new ArrayList<>();

        public AdSdkHolder(JSONArray packArr) {
            try {
                for (int idx = 0; idx < packArr.length(); idx++) {
                    JSONObject entryObj = packArr.getJSONObject(idx);
                    ConfigEntry entry = new ConfigEntry(entryObj);
                    entries.add(entry);
                    // Entries with duplicate names all stay in entries, but entryMap keeps only
                    // the last one for each name.
                    entryMap.put(entry.name, entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
