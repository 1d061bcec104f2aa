/*
 * Carries one page view's fields and, when run, makes that page the session's current page and
 * reports it; BackDataTask and ClickDataTask extend it and reuse pageBean and eventBean. The
 * session state is in ReportData's static fields: pb is the current page, lastPb the one before
 * it, and plb the pages added so far.
 */
package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import java.util.List;

/**
 * A page shown: it becomes the current page of the session (the one before it is kept) and is reported.
 * Runs on ReportData's report thread.
 */
class ViewDataTask implements Runnable {
    final String page;
    final String pageId;
    final String event;
    final String eventId;
    final String position;
    final String extra;
    final String source;
    final List<ItemBean> items;

    ViewDataTask(String page, String pageId, String event, String eventId, String position, String extra,
            String source, List<ItemBean> items) {
        this.page = page;
        this.pageId = pageId;
        this.event = event;
        this.eventId = eventId;
        this.position = position;
        this.extra = extra;
        this.source = source;
        this.items = items;
    }

    PageBean pageBean() {
        return new PageBean(page, pageId, position, extra, source, items);
    }

    EventBean eventBean() {
        // The event time is taken when the bean is built on the report thread, not when the task
        // was created.
        return new EventBean(event, eventId, System.currentTimeMillis());
    }

    @Override
    public void run() {
        PageBean pageBean = pageBean();
        // lastPb has to be saved before pb is replaced; BackDataTask restores pb from it, so only
        // one step back is remembered.
        ReportData.lastPb = ReportData.pb;
        ReportData.pb = pageBean;
        ReportData.plb.add(pageBean);
        ReportData.eb = eventBean();
        DataSDK.report("view", pageBean, ReportData.eb);
    }
}
