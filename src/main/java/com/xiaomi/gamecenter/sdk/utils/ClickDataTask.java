package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/** A click on a page: reported as an event of that page. Runs on ReportData's report thread. */
class ClickDataTask extends ViewDataTask {
    ClickDataTask(String page, String pageId, String event, String eventId, String position, String extra,
            String source, List<ItemBean> items) {
        super(page, pageId, event, eventId, position, extra, source, items);
    }

    @Override
    public void run() {
        ReportData.eb = eventBean();
        DataSDK.report("click", pageBean(), ReportData.eb);
    }
}
