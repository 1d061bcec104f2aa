/*
 * Builds the JSON object that describes one analytics event, filling it with device, app and
 * configuration fields under key names held in EventKeys. Both static builders follow one pattern:
 * the event name first, then an identity block skipped for local events, then fields every payload
 * gets, ending with trace id, serial number and the local flag. buildPayloadWithPlugin takes the
 * app id, channel and time from the configuration and the clock, while buildPayloadFromEvent takes
 * them from an EventRecord. The instance side is a plain holder, filled by Builder or setters,
 * with isValid checking the required fields.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventRecord;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.StringUtil;
import com.xiaomi.onetrack.util.TraceIdProvider;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.json.JSONException;
import org.json.JSONObject;

public class EventPayload {
    /**
     * Values meant for the type field; the shown code only stores and returns them and gives them
     * no further meaning.
     */
    public static final int TYPE_FIRST = 0;
    public static final int TYPE_SECOND = 1;
    public static final int TYPE_THIRD = 2;

    private static final String TAG = null;
    private long timestamp;
    private String eventName;
    private String appId;
    private String channel;
    /**
     * Read back through getType2 and written through setType or Builder.setType.
     */
    private int type;
    /**
     * Kept by reference, so changes the caller makes to the object after setting it show through
     * getExtras.
     */
    private JSONObject extras;
    private long sendTime;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public int getType2() {
        return type;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public long getSendTime() {
        return sendTime;
    }

    /**
     * Key names used by both builders; each is decrypted once, when EventKeys is first loaded. The
     * fields are public and not final, so any code that reassigns one changes the key every later
     * payload uses.
     */
    public static class EventKeys {
        public static String eventName = HexDecryptUtils.decrypt(new byte[]{}, 167);
        public static String deviceId = Base64DecryptUtils.decrypt(new byte[]{}, 162);
        public static String oaid = Base64DecryptUtils.decrypt(new byte[]{}, 20);
        public static String reservedKey = Base64DecryptUtils.decrypt(new byte[]{}, 124);
        public static String recommendId = Base64DecryptUtils.decrypt(new byte[]{}, 54);
        public static String reservedKey2 = Base64DecryptUtils.decrypt(new byte[]{}, 5);
        public static String sessionId = Base64DecryptUtils.decrypt(new byte[]{}, 86);
        public static String deviceModel = Base64DecryptUtils.decrypt(new byte[]{}, 69);
        public static String osVersion = Base64DecryptUtils.decrypt(new byte[]{}, 113);
        public static String buildType = HexDecryptUtils.decrypt(new byte[]{}, 250);
        public static String romVersion = HexDecryptUtils.decrypt(new byte[]{}, 0);
        public static String cpuAbi = Base64DecryptUtils.decrypt(new byte[]{}, 17);
        public static String networkType = Base64DecryptUtils.decrypt(new byte[]{}, 209);
        public static String appId = Base64DecryptUtils.decrypt(new byte[]{}, 7);
        public static String sdkVersion = HexDecryptUtils.decrypt(new byte[]{}, 106);
        public static String processName = Base64DecryptUtils.decrypt(new byte[]{}, 120);
        public static String channel = Base64DecryptUtils.decrypt(new byte[]{}, 244);
        public static String timestamp = HexDecryptUtils.decrypt(new byte[]{}, 172);
        public static String locale = Base64DecryptUtils.decrypt(new byte[]{}, 85);
        public static String storageInfo = Base64DecryptUtils.decrypt(new byte[]{}, 163);
        public static String networkOperator = HexDecryptUtils.decrypt(new byte[]{}, 94);
        public static String pluginId = Base64DecryptUtils.decrypt(new byte[]{}, 89);
        public static String carrier = HexDecryptUtils.decrypt(new byte[]{}, 237);
        public static String appVersionName = HexDecryptUtils.decrypt(new byte[]{}, 105);
        public static String appVersionCode = Base64DecryptUtils.decrypt(new byte[]{}, 250);
        public static String regionCode = Base64DecryptUtils.decrypt(new byte[]{}, 29);
        public static String mode = Base64DecryptUtils.decrypt(new byte[]{}, 169);
        public static String screenSize = Base64DecryptUtils.decrypt(new byte[]{}, 10);
        public static String debug = HexDecryptUtils.decrypt(new byte[]{}, 230);
        public static String traceId = HexDecryptUtils.decrypt(new byte[]{}, 189);
        public static String serialNumber = HexDecryptUtils.decrypt(new byte[]{}, 157);
        public static String isAdEvent = Base64DecryptUtils.decrypt(new byte[]{}, 120);
        public static String isLocal = HexDecryptUtils.decrypt(new byte[]{}, 17);
        public static String reservedKeyH = HexDecryptUtils.decrypt(new byte[]{}, 179);
        public static String extraData = HexDecryptUtils.decrypt(new byte[]{}, 14);
    }

    /**
     * Fields start at Java defaults (0 or null), so anything not set reaches the payload as that
     * default; build copies the values once, so later setter calls on the Builder do not reach an
     * EventPayload already built.
     */
    public static class Builder {
        private long timestamp;
        private String eventName;
        private String appId;
        private String channel;
        private int type;
        private JSONObject extras;
        private long sendTime;

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setSendTime(long sendTime) {
            this.sendTime = sendTime;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setExtras(JSONObject extras) {
            this.extras = extras;
            return this;
        }

        public EventPayload build() {
            return new EventPayload(this);
        }
    }

    private EventPayload(Builder builder) {
        this.timestamp = builder.timestamp;
        this.eventName = builder.eventName;
        this.appId = builder.appId;
        this.channel = builder.channel;
        this.type = builder.type;
        this.extras = builder.extras;
        this.sendTime = builder.sendTime;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    /**
     * Leaves every field at its default, so isValid stays false until at least extras, eventName
     * and appId are set through the setters.
     */
    public EventPayload() {
    }

    /**
     * True only when extras is non-null and holds both decrypted keys, and eventName and appId are
     * non-empty; the && chain stops at the first failure, so a null extras never reaches has. Any
     * exception raised while checking, including one from decrypting a key, is logged and turned
     * into false instead of being thrown.
     */
    public boolean isValid() {
        try {
            return (extras != null && extras.has(HexDecryptUtils.decrypt(new byte[]{}, 219)) && extras.has(HexDecryptUtils.decrypt(new byte[]{}, 36)) && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(appId));
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 45), HexDecryptUtils.decrypt(new byte[]{}, 128), e);
            return false;
        }
    }

    /**
     * Passes an empty plugin id, so addPluginId falls back to the configured plugin id.
     */
    public static JSONObject buildPayload(String eventName, Configuration configuration, OneTrack.IEventHook hook, TraceIdProvider provider, boolean isLocal, boolean isAdEvent) throws JSONException {
        return buildPayloadWithPlugin(eventName, configuration, hook, "", provider, isLocal, isAdEvent);
    }

    public static JSONObject buildPayloadWithPlugin(String eventName, Configuration configuration, OneTrack.IEventHook hook, String pluginID, TraceIdProvider traceIdProvider, boolean isLocal, boolean isAdEvent) throws JSONException {
        JSONObject payload = new JSONObject();
        Context context = AppContext.getContext();
        // Every put uses a key from EventKeys; Android's JSONObject.put throws JSONException for a
        // null name, which leaves this method through its throws clause.
        payload.put(EventKeys.eventName, eventName);
        // Local events skip this whole block, so they carry no device id, oaid, recommend id,
        // session id, plugin id, app version or region code.
        if (!isLocal) {
            // A region recorded in Checker overrides the configuration's international flag; the
            // configuration is read only when no region is set.
            boolean isInternaltional = Checker.isRegionSet() ?
                    Checker.isInternational() : configuration.isInternational();
            if (isInternaltional) {
                // International payloads get only the recommend id as an identifier, and only when
                // a hook is given, it flags this event name and the id is non-empty; a null hook
                // adds nothing.
                if (hook != null && hook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        payload.put(EventKeys.recommendId, recommendId);
                    }
                }
            } else {
                // Non-international payloads carry device id and oaid instead; Android's
                // JSONObject.put removes a key whose value is null, so a missing id leaves its key
                // out.
                String deviceId = DeviceUtil.getDeviceId(context);
                payload.put(EventKeys.deviceId, deviceId);
                String oaid = OaidManager.getInstance().getOaid(context);
                payload.put(EventKeys.oaid, oaid);
            }
            payload.put(EventKeys.sessionId, SessionManager.getInstance().getSessionId());
            // An explicit non-empty plugin id wins over the configured one.
            addPluginId(payload, configuration, pluginID);
            addExtraInfo(payload, context);
            String regionCode = Checker.getRegion();
            payload.put(EventKeys.regionCode, regionCode);
        }
        // From here on, each field is written for local and non-local events alike.
        String deviceModel = DeviceUtil.getDeviceModel();
        payload.put(EventKeys.deviceModel, deviceModel);
        String osVersion = DeviceUtil.getOsVersion();
        payload.put(EventKeys.osVersion, osVersion);
        // The build type and carrier values are fixed decrypted strings, not read from the device.
        String buildType = HexDecryptUtils.decrypt(new byte[]{}, 106);
        payload.put(EventKeys.buildType, buildType);
        String romVersion = Checker.getRomVersion();
        payload.put(EventKeys.romVersion, romVersion);
        String cpuAbi = Checker.getCpuAbi();
        payload.put(EventKeys.cpuAbi, cpuAbi);
        String networkType = Checker.getNetworkType();
        payload.put(EventKeys.networkType, networkType);
        String sdkVersion = AppContext.getSdkVersion();
        payload.put(EventKeys.sdkVersion, sdkVersion);
        // Uses the time the payload is built; buildPayloadFromEvent uses the record's timestamp
        // instead.
        payload.put(EventKeys.timestamp, System.currentTimeMillis());
        String locale = Checker.getLocale();
        payload.put(EventKeys.locale, locale);
        // The value under the storageInfo key comes from NetworkUtils.getNetworkType, turned into
        // a string with toString.
        String storageInfo = NetworkUtils.getNetworkType(context).toString();
        payload.put(EventKeys.storageInfo, storageInfo);
        String networkOperator = Checker.getNetworkOperator();
        payload.put(EventKeys.networkOperator, networkOperator);
        String carrier = Base64DecryptUtils.decrypt(new byte[]{}, 69);
        payload.put(EventKeys.carrier, carrier);
        // Ad events take the configuration's ad app id instead of its regular app id; the flag
        // itself is also written below.
        if (isAdEvent) {
            payload.put(EventKeys.appId, configuration.getAdEventAppId());
        } else {
            payload.put(EventKeys.appId, configuration.getAppId());
        }

        payload.put(EventKeys.isAdEvent, isAdEvent);
        String processName = AppContext.getProcessName();
        payload.put(EventKeys.processName, processName);

        // A null or empty configured channel falls back to a fixed decrypted default.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ? configuration.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 144);
        payload.put(EventKeys.channel, channel);

        OneTrack.Mode mode = configuration.getMode();
        // A configuration with no mode is reported as APP.
        if (mode == null) {
            mode = OneTrack.Mode.APP;
        }

        String stringMode = mode.getType();
        payload.put(EventKeys.mode, stringMode);
        String screenSize = StringUtil.format(AppInfoUtil.getScreenSize());

        payload.put(EventKeys.screenSize, screenSize);
        // The debug key is added only while Logger2.debugMode is on; otherwise it is absent rather
        // than false.
        if (Logger2.debugMode) {
            payload.put(EventKeys.debug, true);
        }

        // traceIdProvider is dereferenced without a null check, so callers must pass one.
        String traceId = traceIdProvider.getTraceId();
        payload.put(EventKeys.traceId, traceId);
        String serialNumber = DeviceUtil.getSerialNumber();
        payload.put(EventKeys.serialNumber, serialNumber);
        payload.put(EventKeys.isLocal, isLocal);
        return payload;
    }

    /**
     * Mirrors buildPayloadWithPlugin but takes the event name, timestamp, app id, channel and app
     * version from the record. The plugin id always comes from the configuration, isAdEvent is
     * only written and does not switch the app id, and an extraData field is added at the end.
     */
    public static JSONObject buildPayloadFromEvent(EventRecord eventRecord, Configuration configuration, OneTrack.IEventHook hook, TraceIdProvider traceIdProvider, boolean isLocal, boolean isAdEvent) throws JSONException {
        JSONObject payload = new JSONObject();
        Context context = AppContext.getContext();
        payload.put(EventKeys.eventName, eventRecord.getEventName());
        if (!isLocal) {
            boolean isInternaltional = Checker.isRegionSet() ? Checker.isInternational() : configuration.isInternational();
            if (isInternaltional) {
                if (hook != null && hook.isRecommendEvent(eventRecord.getEventName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        payload.put(EventKeys.recommendId, recommendId);
                    }
                }
            } else {
                String deviceId = DeviceUtil.getDeviceId(context);
                payload.put(EventKeys.deviceId, deviceId);
                String oaid = OaidManager.getInstance().getOaid(context);
                payload.put(EventKeys.oaid, oaid);
            }
            payload.put(EventKeys.sessionId, SessionManager.getInstance().getSessionId());
            payload.put(EventKeys.pluginId, configuration.getPluginId());
            // Both record version values must be non-empty or neither is written, the same pair
            // rule addExtraInfo applies to the app's own values.
            if (!TextUtils.isEmpty(eventRecord.getAppVersionName()) && !TextUtils.isEmpty(eventRecord.getAppVersionCode())) {
                payload.put(EventKeys.appVersionName, eventRecord.getAppVersionName());
                payload.put(EventKeys.appVersionCode, eventRecord.getAppVersionCode());
            }

            String regionCode = Checker.getRegion();
            payload.put(EventKeys.regionCode, regionCode);
        }

        payload.put(EventKeys.isAdEvent, isAdEvent);
        String deviceModel = DeviceUtil.getDeviceModel();
        payload.put(EventKeys.deviceModel, deviceModel);
        String osVersion = DeviceUtil.getOsVersion();
        payload.put(EventKeys.osVersion, osVersion);
        String buildType = Base64DecryptUtils.decrypt(new byte[]{}, 134);
        payload.put(EventKeys.buildType, buildType);
        String romVersion = Checker.getRomVersion();
        payload.put(EventKeys.romVersion, romVersion);
        String cpuAbi = Checker.getCpuAbi();
        payload.put(EventKeys.cpuAbi, cpuAbi);
        String networkType = Checker.getNetworkType();
        payload.put(EventKeys.networkType, networkType);
        String sdkVersion = AppContext.getSdkVersion();
        payload.put(EventKeys.sdkVersion, sdkVersion);
        // Keeps the record's timestamp rather than the time this payload is built.
        payload.put(EventKeys.timestamp, eventRecord.getTimestamp());
        String locale = Checker.getLocale();
        payload.put(EventKeys.locale, locale);
        String storageInfo = NetworkUtils.getNetworkType(context).toString();
        payload.put(EventKeys.storageInfo, storageInfo);
        String networkOperator = Checker.getNetworkOperator();
        payload.put(EventKeys.networkOperator, networkOperator);
        String carrier = Base64DecryptUtils.decrypt(new byte[]{}, 21);
        payload.put(EventKeys.carrier, carrier);
        // App id always comes from the record, whatever isAdEvent is.
        payload.put(EventKeys.appId, eventRecord.getAppId());

        String processName = AppContext.getProcessName();
        payload.put(EventKeys.processName, processName);

        // A null or empty record channel falls back to a fixed decrypted default.
        String channel = !TextUtils.isEmpty(eventRecord.getChannel()) ? eventRecord.getChannel() : Base64DecryptUtils.decrypt(new byte[]{}, 6);
        payload.put(EventKeys.channel, channel);

        OneTrack.Mode mode = configuration.getMode();
        if (mode == null) {
            mode = OneTrack.Mode.APP;
        }

        String stringMode = mode.getType();
        payload.put(EventKeys.mode, stringMode);
        String screenSize = StringUtil.format(AppInfoUtil.getScreenSize());

        payload.put(EventKeys.screenSize, screenSize);

        if (Logger2.debugMode) {
            payload.put(EventKeys.debug, true);
        }

        String traceId = traceIdProvider.getTraceId();
        payload.put(EventKeys.traceId, traceId);
        String serialNumber = DeviceUtil.getSerialNumber();
        payload.put(EventKeys.serialNumber, serialNumber);
        payload.put(EventKeys.isLocal, isLocal);
        // Only this builder writes extraData, with a fixed decrypted value.
        String extraData = Base64DecryptUtils.decrypt(new byte[]{}, 99);
        payload.put(EventKeys.extraData, extraData);
        return payload;
    }

    /**
     * Writes app version name and code as a pair: if either is null or empty neither key is added,
     * so a present name with an empty code adds nothing.
     */
    private static void addExtraInfo(JSONObject payload, Context context) throws JSONException {
        //增加应用版本名称和应用版本号
        String appVersionName = AppInfoUtil.getAppVersionName();
        String appVersionCode = AppInfoUtil.getAppVersionCode();
        if (!TextUtils.isEmpty(appVersionName) && !TextUtils.isEmpty(appVersionCode)) {
            payload.put(EventKeys.appVersionName, appVersionName);
            payload.put(EventKeys.appVersionCode, appVersionCode);
        }
    }

    /**
     * A null or empty pluginID falls back to configuration.getPluginId(); if that value is null
     * too, put leaves the key out.
     */
    private static void addPluginId(JSONObject payload, Configuration configuration, String pluginID) throws JSONException {
        if (!TextUtils.isEmpty(pluginID)) {
            payload.put(EventKeys.pluginId, pluginID);
        } else {
            payload.put(EventKeys.pluginId, configuration.getPluginId());
        }
    }
}
