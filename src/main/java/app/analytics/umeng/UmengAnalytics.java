/*
 * Wraps the Umeng SDK so the app can send analytics events. init configures the game agent and
 * common SDK once, records the start time and registers a crash callback. The event methods build
 * a map of device identifiers plus timing values through buildEventParams and pass it to
 * trackEvent, which hands it to MobclickAgent. The static state is shared: initTimeMillis is set
 * by init and read on every event, and the initialized flag stops a second setup.
 */
package app.analytics.umeng;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.devicekit.DeviceUtils;
import com.uc.crashsdk.export.ICrashClient;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import app.ads.util.DeviceUtils2;
import app.ads.util.LogUtils;
import app.bootstrap.MainController;
import app.bootstrap.StatsReporter;
import app.crash.CrashReportClient;
import app.registry.component.ComponentRegistry;

public class UmengAnalytics {
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 92);
    /**
     * Set once in init. buildEventParams subtracts it from the current time to get milliseconds
     * since init.
     */
    private static long initTimeMillis;
    /**
     * Set before any SDK call in init, so a repeated init returns at once, even when the first
     * attempt threw partway through.
     */
    private static boolean initialized;
    /**
     * Starts empty and is refreshed only by onEvent when the action equals one fixed name.
     */
    private static String wifiSsid = "";

    /**
     * When MainController has no context the event is dropped without error. A non-null map is
     * merged with device fields by buildObjectParams, while a null map sends the bare event name.
     */
    public static void trackEvent(String eventName, Map<String, Object> params) {
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 92), HexDecryptUtils.decrypt(new byte[]{}, 7) + eventName + HexDecryptUtils.decrypt(new byte[]{}, 192) + params);
        Context context = MainController.getInstance().getContext();
        if (context != null) {
            if (params != null) {
                MobclickAgent.onEventObject(context, eventName, buildObjectParams(params));
            } else {
                MobclickAgent.onEvent(context, eventName);
            }
        }
    }

    /**
     * Finds a class and a static method by name, then calls that method with a CrashReportClient
     * as its ICrashClient argument. Any Throwable, including a missing class or method, is caught
     * and logged, so init still finishes.
     */
    private static void initCrashReport() {
        try {
            CrashReportClient reportClient = new CrashReportClient();
            // Registers the crash callback through reflection
            Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 93)).getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 76), new Class[]{ICrashClient.class}).invoke(null, new Object[]{reportClient});
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 132));
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 166) + e);
        }
    }

    /**
     * Adds the tracking id and source id every time, and the two tags only when they are
     * non-empty. Caller entries are copied last, so a caller key equal to a device key replaces
     * the device value. A null map yields only the device fields.
     */
    public static HashMap<String, Object> buildStringParams(Map<String, String> params) {
        HashMap<String, Object> params2 = new HashMap<>();
        params2.put(HexDecryptUtils.decrypt(new byte[]{}, 15), DeviceUtils.getTrackingId());
        if (!TextUtils.isEmpty(DeviceUtils.getPrimaryTag())) {
            params2.put(Base64DecryptUtils.decrypt(new byte[]{}, 19), DeviceUtils.getPrimaryTag());
        }
        if (!TextUtils.isEmpty(DeviceUtils.getSecondaryTag())) {
            params2.put(HexDecryptUtils.decrypt(new byte[]{}, 163), DeviceUtils.getSecondaryTag());
        }
        params2.put(Base64DecryptUtils.decrypt(new byte[]{}, 58), DeviceUtils.getSourceId());
        if (params != null) {
            for (String key : params.keySet()) {
                params2.put(key, params.get(key));
            }
        }
        return params2;
    }

    /**
     * Builds the same device fields as buildStringParams but accepts Object values. trackEvent
     * uses this one for every non-null map.
     */
    public static HashMap<String, Object> buildObjectParams(Map<String, Object> params) {
        HashMap<String, Object> params2 = new HashMap<>();
        params2.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), DeviceUtils.getTrackingId());
        if (!TextUtils.isEmpty(DeviceUtils.getPrimaryTag())) {
            params2.put(Base64DecryptUtils.decrypt(new byte[]{}, 66), DeviceUtils.getPrimaryTag());
        }
        if (!TextUtils.isEmpty(DeviceUtils.getSecondaryTag())) {
            params2.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), DeviceUtils.getSecondaryTag());
        }
        params2.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), DeviceUtils.getSourceId());
        if (params != null) {
            for (String key : params.keySet()) {
                params2.put(key, params.get(key));
            }
        }
        return params2;
    }

    /**
     * The app key and secret come from manifest metadata and the channel comes from DeviceUtils.
     * The 1 passed to UMConfigure.init is the SDK's phone device type. LEGACY_MANUAL means page
     * views are recorded only by explicit calls.
     */
    public static void init(Context application) {
        if (initialized) {
            return;
        }
        initialized = true;
        initTimeMillis = System.currentTimeMillis();
        UMGameAgent.init(application);
        String appKey = DeviceUtils2.getMetaDataString(application, HexDecryptUtils.decrypt(new byte[]{}, 78));
        String secret = DeviceUtils2.getMetaDataString(application, Base64DecryptUtils.decrypt(new byte[]{}, 110));
        String channel = DeviceUtils.getChannel();
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 237), HexDecryptUtils.decrypt(new byte[]{}, 107) + channel);
        UMConfigure.init(application, appKey, channel, 1, secret);
        UMConfigure.setLogEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        initCrashReport();
    }

    public static void onEvent(String action) {
        // For this one action the current Wi-Fi SSID is saved before the event is sent.
        if (Base64DecryptUtils.decrypt(new byte[]{}, 212).equals(action)) {
            wifiSsid = DeviceUtils.getWifiSsid();
        }
        trackEvent(action, buildEventParams(action, 0));
    }

    /**
     * The default timing and device entries go in first, so entries in params with the same key
     * override them.
     */
    public static void trackEventWithParams(String eventId, Map<String, Object> params) {
        HashMap<String, Object> mapParams = buildEventParams(eventId, 0);
        if (params != null) {
            mapParams.putAll(params);
        }
        trackEvent(eventId, mapParams);
    }

    public static void trackStageEvent(String eventId, int seconds) {
        Log.i(HexDecryptUtils.decrypt(new byte[]{}, 127), HexDecryptUtils.decrypt(new byte[]{}, 26) + eventId);
        trackEvent(eventId, buildEventParams(eventId, seconds));
    }

    private static HashMap<String, Object> buildEventParams(String eventId, int seconds) {
        HashMap<String, Object> params = buildStringParams(null);
        // Milliseconds since init, clamped to 0 when the clock reads earlier than initTimeMillis.
        int elapsed = (int) (System.currentTimeMillis() - initTimeMillis);
        if (elapsed < 0) {
            elapsed = 0;
        }
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 144), Integer.valueOf(elapsed));
        // A seconds value of 0 means the caller gave none, so it is derived from StatsReporter's
        // start time.
        if (seconds == 0) {
            // The difference is cast and then divided with integer division, so a start 95,500 ms
            // ago gives 95.
            seconds = (int) (System.currentTimeMillis() - StatsReporter.getStartTimeMillis()) / 1000;
        }
        // Durations above 40 seconds are reported as capped at 40
        if (seconds > 40) {
            // For 95 seconds, both the number 40 and the string "40" are stored, plus a third
            // marker entry that the uncapped branch never adds.
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 248), 40);
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 253), 40 + "");
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 188));
        } else {
            // For 12 seconds this stores 12 and "12". A negative value passed in also lands here
            // unchanged.
            params.put(HexDecryptUtils.decrypt(new byte[]{}, 236), Integer.valueOf(seconds));
            params.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), seconds + "");
        }
        return params;
    }

    public static void logDebugEvent(String params) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 126), Base64DecryptUtils.decrypt(new byte[]{}, 196) + params);
        // Sends the message only when adSdkHolder is set, wrapped in a map with one fixed extra
        // entry through crashUpload. Otherwise it is only logged.
        if (ComponentRegistry.adSdkHolder != null) {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 155), params);
            eventParams.put(HexDecryptUtils.decrypt(new byte[]{}, 137), HexDecryptUtils.decrypt(new byte[]{}, 32));
            ComponentRegistry.adSdkHolder.crashUpload(Base64DecryptUtils.decrypt(new byte[]{}, 134), eventParams);
        }
    }
}
