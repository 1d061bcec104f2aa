// Stand-in for the analytics SDK's event agent (com.umeng.analytics.MobclickAgent): no upload; it keeps every call it
// is given, in order, as "call:name:values", so a test can read what the program reported.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

    public static final List<String> events = new ArrayList<>();
    public static PageMode pageMode = PageMode.AUTO;

    public static synchronized void record(String call, Object name, Object values) {
        events.add(call + ":" + name + ":" + values);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        record("onEvent", eventId, null);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        record("onEventObject", eventId, values);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> values, int value) {
        record("onEventValue", eventId, values + "=" + value);
    }

    public static void setFirstLaunchEvent(Context context, List<String> eventIds) {
        record("setFirstLaunchEvent", eventIds, null);
    }

    public static void onResume(Context context) {
        record("onResume", context.getClass().getSimpleName(), null);
    }

    public static void onPause(Context context) {
        record("onPause", context.getClass().getSimpleName(), null);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess", null, null);
    }

    public static void onPageStart(String page) {
        record("onPageStart", page, null);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page, null);
    }

    public static void onProfileSignIn(String userId) {
        record("onProfileSignIn", userId, null);
    }

    public static void onProfileSignIn(String provider, String userId) {
        record("onProfileSignIn", userId, provider);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff", null, null);
    }
}
