package com.talvelia;

import java.util.HashMap;

import app.core.startup.ActivityTracker2;

public final class EventTracker {
    private EventTracker() {
    }

    public static native void CTbn();

    public static void payDetailed(double amount, String productId,
                                   int quantity, double fee, int payType) {
        ActivityTracker2.getInstance()
                .pay(amount, productId, quantity, fee, payType);
    }

    public static void logEvent(String eventType, String extra) {
        ActivityTracker2.getInstance().event(eventType, extra);
    }

    public static void logEventWithParams(String eventType,
                                          HashMap<String, String> params) {
        ActivityTracker2.getInstance().event(eventType, params);
    }

    public static void payBasic(double amount, double fee, int payType) {
        ActivityTracker2.getInstance().pay(amount, fee, payType);
    }
}
