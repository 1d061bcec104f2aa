/*
 * Reports custom analytics events and payments through the Umeng agents. For a keyed event, the
 * map overload of event maps the event ID to a label, copies the caller's parameters while
 * dropping one key and converting some values to Integer, then appends device fields. It sends
 * either a plain event or one or two events with composed names. The two shorter event overloads
 * and the activity lifecycle hooks do nothing, and pay calls go straight to UMGameAgent.
 */
package com.talmetec.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.devicekit.DeviceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Set;

import app.analytics.umeng.UmengAnalytics;
import app.ads.util.LogUtils;
import app.core.startup.SdkBase;

/**
 * 自定义统计相关
 */
public class AnalyticsBridge extends SdkBase {

    private static final String unsetValue = null;

    @Override
    public boolean init(Context context) {
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 231));
        // Returns true regardless of how the analytics setup turns out.
        UmengAnalytics.init(context);
        return true;
    }


    /**
     * Events without a parameter map are ignored; only the map overload reports anything.
     */
    @Override
    public void event(Context context, String eventID) {
    }

    @Override
    public void event(Context context, String eventID, String label) {


    }

    @Override
    public void event(Context context, String eventID, HashMap<String, String> map) {
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 58) + eventID);
        // An empty label means the ID matched none of the six known IDs, which selects the
        // plain-event branch at the end.
        String eventLabel = "";
        if (eventID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 2))) {
            eventLabel = HexDecryptUtils.decrypt(new byte[]{}, 89);
        } else if (eventID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 217))) {
            eventLabel = HexDecryptUtils.decrypt(new byte[]{}, 180);
        } else if (eventID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 184))) {
            eventLabel = Base64DecryptUtils.decrypt(new byte[]{}, 80);
        } else if (eventID.equals(HexDecryptUtils.decrypt(new byte[]{}, 160))) {
            eventLabel = HexDecryptUtils.decrypt(new byte[]{}, 241);
        } else if (eventID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 244))) {
            eventLabel = HexDecryptUtils.decrypt(new byte[]{}, 15);
        } else if (eventID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 181))) {
            eventLabel = HexDecryptUtils.decrypt(new byte[]{}, 36);
        }
        HashMap<String, Object> analyticsMap = new HashMap<>();
        // The caller's map must be non-null, since keySet is called on it directly.
        Set<String> set = map.keySet();
        for (String key : set) {
            // One key is skipped entirely and never forwarded.
            if (Base64DecryptUtils.decrypt(new byte[]{}, 129).equals(key)) {
                continue;
            } else {
                String value = map.get(key);
                // For keys containing a given substring with a non-empty value, a numeric string
                // such as "12" becomes Integer 12. A value like "12a" makes valueOf throw, so the
                // raw string is stored instead.
                if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 31)) && !TextUtils.isEmpty(value)) {
                    try {
                        analyticsMap.put(key, Integer.valueOf(value));
                    } catch (Exception e) {
                        analyticsMap.put(key, value);
                    }
                } else {
                    analyticsMap.put(key, value);
                }
            }
        }
        //添加默认事件参数属性
        analyticsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 2), DeviceUtils.getChannel());
        analyticsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 90), DeviceUtils.getAppId());
        analyticsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 204), DeviceUtils.getHashedSerial());

        // Carrier and the third stored string are added only when non-empty, so those keys are
        // absent rather than present with empty values.
        if (!TextUtils.isEmpty(DeviceUtils.getCachedCarrier())) {
            analyticsMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 180), DeviceUtils.getCachedCarrier());
        }
        if (!TextUtils.isEmpty(DeviceUtils.getStoredString3())) {
            analyticsMap.put(HexDecryptUtils.decrypt(new byte[]{}, 129), DeviceUtils.getStoredString3());
        }
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 19) + eventID +
                HexDecryptUtils.decrypt(new byte[]{}, 32) + eventLabel + Base64DecryptUtils.decrypt(new byte[]{}, 42) + analyticsMap.toString());
        // Both outgoing labelled events share this one converted parameter map.
        HashMap<String, Object> objectMap = UmengAnalytics.buildObjectParams(analyticsMap);
        //自定义符合分析
        if (eventLabel.length() > 0) {
            // Only these three IDs get an extra event whose name joins a prefix, a value from the
            // caller's map and the label.
            if (eventID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 224)) ||
                    eventID.equals(Base64DecryptUtils.decrypt(new byte[]{}, 46)) ||
                    eventID.equals(HexDecryptUtils.decrypt(new byte[]{}, 217))) {
                MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{}, 11) + map.get(HexDecryptUtils.decrypt(new byte[]{}, 2)) + Base64DecryptUtils.decrypt(new byte[]{}, 188) + eventLabel, objectMap);
            }
            String sceneId = map.get(HexDecryptUtils.decrypt(new byte[]{}, 243));
            // When the label contains a certain substring, a fixed value replaces the map's scene
            // entry. A missing entry is concatenated as the text "null" in the event name.
            sceneId = eventLabel.contains(Base64DecryptUtils.decrypt(new byte[]{}, 69)) ? Base64DecryptUtils.decrypt(new byte[]{}, 12) : sceneId;
            MobclickAgent.onEventObject(context, HexDecryptUtils.decrypt(new byte[]{}, 125) + map.get(Base64DecryptUtils.decrypt(new byte[]{}, 121)) + Base64DecryptUtils.decrypt(new byte[]{}, 212) + sceneId + HexDecryptUtils.decrypt(new byte[]{}, 45) + eventLabel, objectMap);

        } else {
            // Unlabelled events are sent under the raw event ID.
            MobclickAgent.onEventObject(context, eventID, objectMap);

        }
    }

    @Override
    public void pay(double money, double coin, int payId) {
        // Payments skip the event mapping and go straight to the game agent.
        UMGameAgent.pay(money, coin, payId);
    }

    @Override
    public void pay(double money, String item, int amount, double price, int payId) {
        UMGameAgent.pay(money, item, amount, price, payId);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

}
