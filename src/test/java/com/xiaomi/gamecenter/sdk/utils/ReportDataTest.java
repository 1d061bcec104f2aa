/*
 * Checks that ReportData's builders hand each report to DataSDK with the session header that the
 * channel's login starts. Reports arrive from a separate report thread, so awaitReports polls
 * DataSDK.reports before the test reads them in order. ReportData also keeps the current page (pb)
 * and a queue of pages (plb), which back and view reports change.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.fennovio.channel.FennoVioChannel;
import com.yh.tydzz.mi.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dialog.PayAgent;

@RunWith(RobolectricTestRunner.class)
public class ReportDataTest {
    /**
     * Polls every 50 ms, up to 100 times (about 5 s), until at least count reports exist. It
     * returns a copy either way, so a shortfall shows up as a mismatched list, and later additions
     * cannot change the list being checked.
     */
    private static List<DataSDK.Report> awaitReports(int count) throws InterruptedException {
        for (int i = 0; i < 100 && DataSDK.reports.size() < count; i++) {
            Thread.sleep(50);
        }
        return new ArrayList<>(DataSDK.reports);
    }

    /**
     * Started by the channel SDK's login: each report goes from the report thread to the data SDK with the
     * session's header; pages are kept in the session's order.
     */
    @Test
    public void reportsCarryTheSessionHeaderAndPages() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FennoVioChannel channel = (FennoVioChannel) PayAgent.getInstance().getChannel(FennoVioChannel.payType);
        // Starts the data SDK; the header must exist before the reports are built.
        channel.login(activity, null);
        HBean header = DataSDK.getHeader();
        assertNotNull("started by the login", header);
        // Clears what the login itself reported, and sets the fuid before any report, so the
        // header checked below carries "42".
        DataSDK.reports.clear();
        ReportData.setFuid(42L);

        // Page "home", event "open", source "src". The seventh argument ends up as the page's
        // source (checked below).
        ReportData.createViewData("home", "p1", "open", "e1", "top", "x", "src");
        // With only a page given, the view report has no event, so its event name reads "null".
        ReportData.createViewData("shop");
        ReportData.createClickData("shop", "buy");
        // The back report on "shop" also removes "shop" from the page queue.
        ReportData.createBackData("shop");
        // Arguments run page, id, source, event, so "push" becomes the source and "show" the
        // event.
        ReportData.createNoticeViewData("notice", "n1", "push", "show");
        // 1234 is carried as the event's time, as the check on the sixth report shows.
        ReportData.createAntiData("home", "limit", 1234L);
        List<DataSDK.Report> reports = awaitReports(6);

        List<String> types = new ArrayList<>();
        for (DataSDK.Report report : reports) {
            types.add(report.type + ":" + report.page.page + ":" + report.event.event);
        }
        assertEquals(List.of("view:home:open", "view:shop:null", "click:shop:buy", "back:shop:null",
                "view:notice:show", "anti:home:limit"), types);
        assertEquals("src", reports.get(0).page.source);
        assertEquals("the notice's source comes before its event", "push", reports.get(4).page.source);
        assertEquals(1234L, reports.get(5).event.time);
        assertEquals("42", header.fuid);
        assertEquals(2, header.sdkType);
        assertTrue(header.localTime > 0);
        assertNotNull(reports.get(0).traceId);
        // The newest view, the notice page, is the current page as the very same object the report
        // holds.
        assertSame("notice page current", reports.get(4).page, ReportData.pb);
        assertEquals("shop left the queue after back", List.of("home", "notice"),
                List.of(ReportData.plb.toArray(new com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean[0]))
                        .stream().map(p -> p.page).collect(java.util.stream.Collectors.toList()));
    }
}
