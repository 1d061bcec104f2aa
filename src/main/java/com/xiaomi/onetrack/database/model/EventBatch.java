/*
 * Builds a batch event from a JSON string and splits it into one EventRecord per entry of a string
 * array held in the JSON's extras object. The constructor stores the name, channel, app id,
 * current time and parsed JSON, and sets the type from ConfigManager2. It then parses the records
 * and strips the array key from the extras. Any failure in the constructor is only logged, so a
 * batch can come out half filled with no records.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventBatch extends EventPayload {
    private static final String TAG = null;
    private List<EventRecord> records = null;

    public EventBatch(String eventName, String appId, String channel, String jsonStr) {
        try {
            setEventName(eventName);
            setChannel(channel);
            setAppId(appId);
            setSendTime(System.currentTimeMillis());
            JSONObject jSONObject = new JSONObject(jsonStr);
            // getJSONObject throws when the key is missing, which skips the type, the records and
            // the stripping.
            JSONObject extras = jSONObject.getJSONObject(Base64DecryptUtils.decrypt(new byte[0], 175));
            setExtras(jSONObject);
            setType(ConfigManager2.getInstance().getInt(eventName, channel, Base64DecryptUtils.decrypt(new byte[0], 136), 0));
            parseRecords(extras);
            // Must follow parseRecords, because removing the array key first would leave nothing
            // to parse.
            stripRecordsKey(extras);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 206), HexDecryptUtils.decrypt(new byte[0], 20) + e.toString());
        }
    }

    private void stripRecordsKey(JSONObject extras) {
        if (extras == null) {
            return;
        }
        if (extras.has(EventKeys.reservedKeyH)) {
            extras.remove(EventKeys.reservedKeyH);
        }
    }

    public List<EventRecord> getRecords() {
        return this.records;
    }

    /**
     * Records stay null, not an empty list, when the array is missing or empty. The list is
     * assigned only after the loop ends, so a failure mid-loop keeps the old value.
     */
    public void parseRecords(JSONObject extras) {
        if (extras == null) {
            return;
        }
        try {
            JSONArray jSONArray = extras.optJSONArray(EventKeys.reservedKeyH);
            if (jSONArray != null && jSONArray.length() > 0) {
                ArrayList<EventRecord> arrayList = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    String optString = jSONArray.optString(i);
                    if (!TextUtils.isEmpty(optString)) {
                        // Entries matching this test get a fresh random UUID appended, so two
                        // equal entries become distinct values; the separator depends on a second
                        // substring test.
                        if (optString.contains(HexDecryptUtils.decrypt(new byte[0], 231)) && !optString.contains(Base64DecryptUtils.decrypt(new byte[0], 169))) {
                            if (optString.contains(Base64DecryptUtils.decrypt(new byte[0], 5))) {
                                optString = optString + HexDecryptUtils.decrypt(new byte[0], 205) + UUID.randomUUID().toString();
                            } else {
                                optString = optString + Base64DecryptUtils.decrypt(new byte[0], 105) + UUID.randomUUID().toString();
                            }
                        }
                        EventRecord eventRecord = new EventRecord();
                        eventRecord.setEventName(getEventName());
                        eventRecord.setSource(getChannel());
                        eventRecord.setTimestamp(getSendTime());
                        // Each record copies the batch's name, channel and send time, while the
                        // batch app id goes into content and the array entry into appId.
                        eventRecord.setContent(getAppId());
                        eventRecord.setAppId(optString);
                        arrayList.add(eventRecord);
                    }
                }
                this.records = arrayList;
            }
        } catch (Throwable th) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 152), HexDecryptUtils.decrypt(new byte[0], 156) + th.getMessage());
        }
    }
}
