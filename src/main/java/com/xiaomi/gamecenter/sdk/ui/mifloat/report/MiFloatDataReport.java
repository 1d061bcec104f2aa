/*
 * Sends page-view events for the float window, its show and its menu opening, to the statistics
 * collector. Each event is built with the page name "mifloat" and its own event name.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.report;

import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;

/** Page views of the float window, to the channel's statistics. */
public class MiFloatDataReport {
    public static final String PAGE = "mifloat";

    public static void reportShow() {
        report("show");
    }

    public static void reportMenuOpen() {
        report("menu_open");
    }

    private static void report(String event) {
        DataCollectFactory.getInstance().trackPV(
                new OneTrackEventBean.Builder().curpageName(PAGE).curpageEventName(event).build());
    }
}
