/*
 * Robolectric tests of the analytics pipeline, from AnalyticsReporter initialisation through event
 * filtering and counting to ReportSender's queue and upload. Rules come from AppConfigManager's
 * value map and must be in place before init or loadConfig reads them. Events are either counted
 * in PrefsStore, queued in ReportSender, or held in StatsCache until upload. The queue is then
 * posted to a local HTTP server. Each test starts from fresh singletons, and the last test times
 * an ad activity's stay through TimeSync's clock.
 */
package app.json.payload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import com.devicekit.DeviceUtils;
import com.qq.e.base.IBase;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.ads.util.PrefsStore;
import app.ads.util.TimeSync;
import app.config.remote.AppConfigManager;
import app.crypto.strings.decrypt.DeviceInfo;
import app.database.ReportSender;
import app.executor.StatsCache;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {

    /**
     * Bare activity that implements IBase; the stay test expects pausing it to record
     * adActivityTime, and uses a plain Activity alongside it for contrast.
     */
    public static class AdActivity extends Activity implements IBase {
    }

    // The stored container id and the value that blocks it are both hidden (""), so only allowed events pass.
    private static final String RULES =
            "{\"tracked\":[\"buy\"],\"allowed\":[\"buy\",\"open\",\"tick\",\"early\"],\"counted\":[[\"tick\"]]}";

    /**
     * Nulling each static instance makes the next getInstance build a new object, so init flags,
     * queues and counts do not carry over between tests; AppConfigManager is not reset here, which
     * is why the rules key is removed again after each use.
     */
    @Before
    public void freshPipeline() {
        AnalyticsReporter.instance = null;
        StatsCache.instance = null;
        ReportSender.instance = null;
        RemoteConfigManager.instance = null;
        StatsReporter.instance = null;
        DeviceInfo.instance = null;
    }

    /**
     * The rules must sit in the value map while init runs, because init loads them; removing them
     * afterwards keeps the shared AppConfigManager from carrying them into later tests.
     */
    private AnalyticsReporter started() {
        AppConfigManager.getInstance().valueMap.put("analyticsRules",
                RULES);
        AnalyticsReporter reporter = AnalyticsReporter.getInstance();
        reporter.init(RuntimeEnvironment.getApplication());
        AppConfigManager.getInstance().valueMap.remove("analyticsRules");
        return reporter;
    }

    @Test
    public void initLoadsTheDeviceFactsAndRules() {
        AnalyticsReporter reporter = started();
        assertTrue(reporter.initialized);
        DeviceInfo info = DeviceInfo.getInstance();
        assertEquals(Build.MODEL, info.model);
        // The test expects the device id to be whatever DeviceUtils.getRandomUuid returns, not a
        // value generated by DeviceInfo itself.
        assertEquals(DeviceUtils.getRandomUuid(), info.deviceId);
        assertTrue(RemoteConfigManager.getInstance().isTracked("buy"));
        // "tick" is in the first group of "counted", so classify returns its group index 0; "buy"
        // is in no counted group and gets -1.
        assertEquals(0, RemoteConfigManager.getInstance().classify("tick"));
        assertEquals(-1, RemoteConfigManager.getInstance().classify("buy"));
    }

    @Test
    public void eventsAreCountedQueuedAndUploadedWithCommonParams() throws Exception {
        AnalyticsReporter reporter = started();
        HashMap<String, Object> params = new HashMap<>();
        params.put("item", "sword");
        // A counted event is not queued; instead its stored counter, keyed by group index 0 and
        // the event name, goes from 0 to 1.
        reporter.reportEvent("tick", params);
        assertEquals(0, ReportSender.getInstance().pendingCount());
        assertEquals(1, PrefsStore.getInt("analytics_count_0_tick", 0));

        // "buy" and "open" are both allowed and uncounted, so both are queued (2 pending); "buy"
        // is also tracked, so StatsReporter records one send for it.
        reporter.reportEvent("buy", params);
        reporter.reportEvent("open", new HashMap<>());
        assertEquals(2, ReportSender.getInstance().pendingCount());
        assertEquals(1, (int) StatsReporter.getInstance().sentCounts.get("buy"));

        // "answer" holds the handler so the first post stays in flight while the second flush
        // runs, "received" signals that the body was captured, and "posts" counts every request
        // that arrives.
        CountDownLatch received = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        AtomicInteger posts = new AtomicInteger();
        String[] body = new String[1];
        // Port 0 lets the system pick a free port, read back below to build the report address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/report", exchange -> {
            posts.incrementAndGet();
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            exchange.getRequestBody().transferTo(out);
            body[0] = out.toString(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            received.countDown();
        });
        // A cached pool keeps a second request from waiting behind the blocked first one, so a
        // duplicate post would show up in "posts" before the handler is released.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            PrefsStore.putString("report_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/report");
            ReportSender.getInstance().flushQueue();
            // a second flush while the first post is in flight sends the same events no second time
            ReportSender.getInstance().flushQueue();
            // Gives a duplicate post up to 10 × 50 ms = 0.5 s to arrive before the first request
            // is allowed to finish.
            for (int i = 0; i < 10 && posts.get() < 2; i++) {
                Thread.sleep(50);
            }
            answer.countDown();
            assertTrue(received.await(10, TimeUnit.SECONDS));
            // The body is a JSON array of both queued events in queue order, the first being "buy"
            // with its "item" parameter intact.
            JSONArray events = new JSONArray(body[0]);
            assertEquals(2, events.length());
            assertEquals("buy", events.getJSONObject(0).getString("event"));
            assertEquals("sword", events.getJSONObject(0).getJSONObject("params").getString("item"));
            // The 200 reply is handled asynchronously, so the queue is polled for up to 50 × 100
            // ms = 5 s before asserting it was emptied.
            for (int i = 0; i < 50 && ReportSender.getInstance().pendingCount() > 0; i++) {
                Thread.sleep(100);
            }
            assertEquals(0, ReportSender.getInstance().pendingCount());
            assertEquals(1, posts.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void eventsBeforeInitWaitInTheCacheAndNothingGoesOutWithoutAnAddress() {
        AnalyticsReporter reporter = AnalyticsReporter.getInstance();
        AppConfigManager.getInstance().valueMap.put("analyticsRules", RULES);
        // loadConfig loads the rules without init, so the reporter is still uninitialised when the
        // events below arrive.
        RemoteConfigManager.getInstance().loadConfig();
        AppConfigManager.getInstance().valueMap.remove("analyticsRules");
        reporter.reportEvent("early", new HashMap<>());
        // Before the cache is marked ready, even an allowed event is not held.
        assertTrue(StatsCache.getInstance().pending.isEmpty());
        StatsCache.getInstance().markStatus("ready", 1);
        // "blocked" is not in the allowed list and is dropped, so only the second "early" is held
        // (1), and nothing reaches the sender yet.
        reporter.reportEvent("blocked", new HashMap<>());
        reporter.reportEvent("early", new HashMap<>());
        assertEquals(1, StatsCache.getInstance().pending.size());
        assertEquals(0, ReportSender.getInstance().pendingCount());
        // No report address is set in this test, so upload only moves the held event from the
        // cache into the sender's queue.
        ReportSender.getInstance().upload();
        assertTrue(StatsCache.getInstance().pending.isEmpty());
        assertEquals(1, ReportSender.getInstance().pendingCount());
    }

    @Test
    public void adActivityStaysAreTimedInSeconds() {
        started();
        // Anchoring the sync base at the current elapsed time gives a synced clock of 1,000,000 ms
        // plus the time elapsed since this line.
        TimeSync.getInstance().syncElapsedBase = SystemClock.elapsedRealtime();
        TimeSync.getInstance().syncBaseMillis = 1_000_000L;
        try {
            ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class).setup();
            // Idling the paused main looper for 5 s advances SystemClock, so pausing the ad
            // activity measures a 5-second stay, and the start time is cleared back to 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            ad.pause();
            assertEquals(5, StatsReporter.getInstance().adActivityTime);
            assertEquals(0, AnalyticsReporter.getInstance().activityStartTime);

            // A plain Activity does not start a timer, so the start time stays 0; by this point
            // the test expects the sender queue to hold at least one entry.
            Robolectric.buildActivity(Activity.class).setup();
            assertEquals(0, AnalyticsReporter.getInstance().activityStartTime);
            assertFalse(ReportSender.getInstance().queue.isEmpty());
        } finally {
            // Resets the sync base so later tests do not inherit this test's clock.
            TimeSync.getInstance().syncElapsedBase = 0;
        }
    }
}
