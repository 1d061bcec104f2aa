// Stand-in for the analytics SDK's set-up (com.umeng.commonsdk.UMConfigure): it keeps the key and channel it is
// given and records the calls in MobclickAgent.events; nothing is sent.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {
    public static String appKey;
    public static String channel;
    public static boolean logEnabled;
    public static boolean processEvent;

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
        MobclickAgent.record("preInit", key, channelName);
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        MobclickAgent.record("init", key, channelName);
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void setProcessEvent(boolean enabled) {
        processEvent = enabled;
    }
}
