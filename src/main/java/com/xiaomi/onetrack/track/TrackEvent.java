/*
 * Builds an event payload from a name, app id, channel and a JSON string of extras, stamping the
 * current time as send time and taking its type from ConfigManager2 for that event and channel,
 * with 1 as default.
 */
package com.xiaomi.onetrack.track;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigManager2;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class TrackEvent extends EventPayload {
    private static final String TAG = null;

    public TrackEvent(String event, String appId, String channel, String jsonParam) {
        try {
            setEventName(event);
            setChannel(channel);
            setAppId(appId);
            setSendTime(System.currentTimeMillis());
            JSONObject payload = new JSONObject(jsonParam);
            setExtras(payload);
            setType(ConfigManager2.getInstance().getInt(event, channel, HexDecryptUtils.decrypt(new byte[]{}, 196), 1));
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 231),
                    Base64DecryptUtils.decrypt(new byte[]{}, 35) + e.toString());
        }
    }
}
