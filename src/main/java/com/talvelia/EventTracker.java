/*
 * Static wrappers that forward payment and event reports to the SdkHub singleton, plus one native
 * method; the private constructor prevents instances.
 */
package com.talvelia;

import java.util.HashMap;

import app.core.startup.SdkHub;

public final class EventTracker {
    private EventTracker() {
    }

    public static native void CTbn();

    /**
     * Passes all five values unchanged to SdkHub.pay, while payBasic uses the three-argument
     * overload.
     */
    public static void payDetailed(double amount, String productId,
                                   int quantity, double fee, int payType) {
        SdkHub.getInstance()
                .pay(amount, productId, quantity, fee, payType);
    }

    public static void logEvent(String eventType, String extra) {
        SdkHub.getInstance().event(eventType, extra);
    }

    public static void logEventWithParams(String eventType,
                                          HashMap<String, String> params) {
        SdkHub.getInstance().event(eventType, params);
    }

    public static void payBasic(double amount, double fee, int payType) {
        SdkHub.getInstance().pay(amount, fee, payType);
    }
}
