package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/**
 * Back out of a page: reported, the page leaves the session's queue and the page before it is current again.
 * Runs on ReportData's report thread.
 */
class BackDataTask extends ViewDataTask {
    BackDataTask(String page, String pageId, String event, String eventId, String position, String extra,
            String source, List<ItemBean> items) {
        super(page, pageId, event, eventId, position, extra, source, items);
    }

    @Override
    public void run() {
        ReportData.eb = eventBean();
        DataSDK.report("back", pageBean(), ReportData.eb);
        ReportData.plb.remove(ReportData.pb);
        ReportData.pb = ReportData.lastPb;
    }
}
