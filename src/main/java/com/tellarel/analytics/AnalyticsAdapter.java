/*
 * Adapts the AnalyticsSdk contract to the Umeng analytics and game-analytics libraries. At
 * application creation, Umeng is pre-initialized with an app key from a metadata string and the
 * current process name. init then starts full analytics once, and the activity lifecycle hooks
 * forward to MobclickAgent only after that. The three event overloads all end in the map form,
 * which builds Umeng parameters before sending; game calls such as levels, purchases and pay go to
 * UMGameAgent, with pay types remapped into 1 to 99.
 */
package com.tellarel.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.devicekit.DeviceUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import app.ads.util.DeviceUtils2;
import app.ads.util.LogUtils;
import app.analytics.umeng.UmengAnalytics;
import app.crypto.strings.AnalyticsSdk;

public class AnalyticsAdapter extends AnalyticsSdk {
    public static final String TAG = null;
    private boolean inited = false;

    /**
     * Returns a two-element array holding the device id and then the MAC from Umeng's
     * DeviceConfig. Both stay null when context is null, and if the second lookup throws, the
     * first entry is kept.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }

        return deviceInfo;
    }

    @Override
    public void applicationOnCreate(Application context) {
        // Runs at application creation, before init; the value passed as the package name is the
        // current process name.
        String appkey = DeviceUtils2.getMetaDataString(context, Base64DecryptUtils.decrypt(new byte[]{}, 149));
        String packageName = DeviceUtils.getProcessName();
        UMConfigure.preInit(context, appkey, packageName);
    }

    @Override
    public void applicationAttachBaseContext(Application context) {

    }

    @Override
    public void onCreate(Activity context) {

    }

    @Override
    public boolean init(Context context) {
        // UmengAnalytics.init runs only on the first call. The flag is then set so the lifecycle
        // hooks start forwarding, and the method always reports success.
        if (!inited) {
            UmengAnalytics.init(context);
        }
        inited = true;
        return true;
    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void onResume(Activity context) {
        // Lifecycle forwarding is skipped until init has run, so Umeng never receives resume,
        // pause or kill calls before initialization.
        if (!inited) return;

        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause(Activity context) {
        if (!inited) return;
        MobclickAgent.onPause(context);
    }

    @Override
    public void onDestroy(Activity context) {
        if (!inited) return;
        // Destroying an activity is reported to Umeng as a process kill.
        MobclickAgent.onKillProcess(context);
    }

    /**
     * Maps caller pay types into 1 to 99: 1 to 29 become 21 to 49, 100 to 149 become 50 to 99, and
     * anything else falls back to 1. For example, 5 becomes 25, 120 becomes 70 and 30 becomes 1.
     */
    private static int convertPayType(int payType) {
        int realPayType = 1; // default pay type
        if (payType >= 1 && payType <= 29)
            realPayType = payType + 20;
        else if (payType >= 100 && payType < 150)
            realPayType = payType + 50 - 100;

        if (realPayType <= 0 || realPayType >= 100) {
            return 1;
        }
        return realPayType;
    }

    @Override
    public void onPageStart(String name) {
        MobclickAgent.onPageStart(name);
    }

    @Override
    public void onPageEnd(String name) {
        MobclickAgent.onPageEnd(name);
    }

    @Override
    public void event(Context context, String event) {
        // Delegates with null properties, so the result depends on how
        // UmengAnalytics.buildStringParams handles null.
        event(context, event, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String event, String value) {
        // The single value is stored under the event name itself as its key.
        HashMap<String,String> map = new HashMap<String, String>();
        map.put(event, value);
        event(context,event,map);
    }

    @Override
    public void event(Context context, String event, HashMap<String, String> properties) {
        // params is a raw HashMap, so the block below can store an Integer alongside the String
        // values.
        HashMap params = UmengAnalytics.buildStringParams(properties);
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 124) + event + Base64DecryptUtils.decrypt(new byte[]{}, 178) + params);
        String numericEvent = Base64DecryptUtils.decrypt(new byte[]{}, 193);
        // This runs only for one event name and only when a given key is present. It reads one
        // value, removes one entry and stores a parsed integer. Because the removal happens before
        // parseInt, a null or non-numeric value leaves the entry removed, adds nothing, and prints
        // the stack trace.
        if (TextUtils.equals(event, numericEvent) && params.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 1))) {
            try {
                String t = (String) params.get(Base64DecryptUtils.decrypt(new byte[]{}, 55));
                params.remove(Base64DecryptUtils.decrypt(new byte[]{}, 164));
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 143), Integer.parseInt(t));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }

        // An empty parameter map is sent to Umeng as null rather than as an empty map.
        if (params.size() == 0) {
            MobclickAgent.onEventObject(context, event, null);
        } else {
            MobclickAgent.onEventObject(context, event, params);
        }
    }

    @Override
    public void eventValue(Context context, String event, HashMap<String, String> properties, int value) {
        // Unlike event, these properties reach Umeng without passing through buildStringParams.
        MobclickAgent.onEventValue(context, event, properties, value);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * ================  GameAgent统计  =============================
     */

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String arg) {
        // arg is ignored; only the level name is reported.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String reason) {
        // reason is ignored; only the level name is reported.
        UMGameAgent.failLevel(level);
    }

    @Override
    public void buy(String item, int quantity, double amount) {
        UMGameAgent.buy(item, quantity, amount);
    }

    @Override
    public void use(String item, int quantity, double amount) {
        UMGameAgent.use(item, quantity, amount);
    }

    @Override
    public void bonus(String item, int quantity, double amount, int trigger) {
        UMGameAgent.bonus(item, quantity, amount, trigger);
    }

    @Override
    public void pay(double cash, double virtualCoin, int payType) {
        // Both pay overloads pass payType through convertPayType before reporting.
        UMGameAgent.pay(cash, virtualCoin, convertPayType(payType));
    }

    @Override
    public void pay(double cash, String item, int quantity, double amount, int payType) {
        UMGameAgent.pay(cash, item, quantity, amount, convertPayType(payType));
    }

    @Override
    public void bonus(double virtualCoin, int trigger) {
        UMGameAgent.bonus(virtualCoin, trigger);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    /**
     * This is a no-op, as are setDebugMode, applicationAttachBaseContext, onCreate and
     * onActivityResult.
     */
    @Override
    public void setOpenGLContext(GL10 gl) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }
}
