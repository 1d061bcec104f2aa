// Stand-in for the game-center data SDK. Nothing is sent: it keeps the header it is given and every report
// handed to it (in `reports`), refreshing the header through the caller's initializer before each one.
package com.xiaomi.gamecenter.gamesdk.datasdk.datasdk;

import android.app.Application;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class DataSDK {
    /** Fills the session's fields of the header before a report goes out. */
    public interface HeaderInitializer {
        void initHeader();
    }

    public static class Report {
        public final String type;
        public final String traceId;
        public final PageBean page;
        public final EventBean event;

        Report(String type, String traceId, PageBean page, EventBean event) {
            this.type = type;
            this.traceId = traceId;
            this.page = page;
            this.event = event;
        }
    }

    public static final List<Report> reports = new CopyOnWriteArrayList<>();
    public static boolean logEnabled;
    private static HeaderInitializer headerInitializer;
    private static HBean header;
    private static String traceId;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void initHeader(HeaderInitializer initializer) {
        headerInitializer = initializer;
    }

    public static void initDataSDK(Application application, HBean hBean) {
        header = hBean;
    }

    public static void updataTraceId() {
        traceId = UUID.randomUUID().toString();
    }

    public static HBean getHeader() {
        return header;
    }

    public static void report(String type, PageBean page, EventBean event) {
        if (headerInitializer != null) {
            headerInitializer.initHeader();
        }
        reports.add(new Report(type, traceId, page, event));
    }
}
