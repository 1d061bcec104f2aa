/*
 * Reports one anti-addiction event to DataSDK under the "anti" type, with a page bean that carries
 * only the page name and an event time fixed when the task was built. The event bean is put in
 * ReportData.eb before reporting, as the other report tasks do.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

/** An anti-addiction event at the given time. Runs on ReportData's report thread. */
class AntiDataTask implements Runnable {
    private final long time;
    private final String page;
    private final String event;

    AntiDataTask(long time, String page, String event) {
        this.time = time;
        this.page = page;
        this.event = event;
    }

    @Override
    public void run() {
        ReportData.eb = new EventBean(event, null, time);
        DataSDK.report("anti", new PageBean(page, null, null, null, null, null), ReportData.eb);
    }
}
