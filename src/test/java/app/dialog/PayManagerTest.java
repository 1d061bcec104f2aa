/*
 * Tests the payment flow under Robolectric with MainActivity started. PayManager places an order
 * and PayAgent finds the registered FennoVioChannel. The channel drives the MiCommplatform SDK,
 * whose answers are preset through its static fields. Results reach listeners in
 * CallbackDispatcher, with records kept in PageSyncer. Other tests cover how the channel maps SDK
 * answers to result codes, a delayed login failure, the re-check of a paid order through a custom
 * channel, banner and exit handling, and an order check against a local HTTP server.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bh.pay.PayChannel;
import com.fennovio.channel.FennoVioChannel;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.yh.tydzz.mi.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads.util.PrefsStore;
import app.sdk.channel.account.AccountHolder;
import sdk.net.client.core.callback.event.listener.AdSdkHolder;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    /**
     * Collects what the shared listener hears, in arrival order, for the assertions.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Records success or the failure message; only tests that expect a final result add it to
     * CallbackDispatcher.
     */
    private final AdSdkHolder listener = new AdSdkHolder() {
        @Override
        public void onSuccess() {
            results.add("success");
        }

        @Override
        public void onFailure(int errorType, String errorMessage) {
            results.add("failure " + errorMessage);
        }
    };

    @After
    public void reset() {
        // Runs after every test. It clears the listeners and restores the SDK answers (-102 for
        // login, no account, -1 for pay) so one test's setup cannot leak into the next.
        CallbackDispatcher.getInstance().listeners.clear();
        MiCommplatform.loginAnswer = -102;
        MiCommplatform.account = null;
        MiCommplatform.payAnswer = -1;
    }

    private static void idle() {
        // Runs main-looper tasks due within the next two seconds, enough for the delayed callbacks
        // these tests wait on.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    }

    /** An order from the game: event, trade id, params kept, channel login and pay, result to the listener. */
    @Test
    public void orderIsPaidThroughTheChannelAndReported() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Starting MainActivity must have registered and initialised the channel for its pay type.
        PayChannel channel = PayAgent.getInstance().getChannel(FennoVioChannel.payType);
        assertTrue("the start registers the channel", channel != null && channel.isInited());
        // The fee file loads, with item 7 in it and item 8 missing.
        assertTrue(channel.initFeeInfo(RuntimeEnvironment.getApplication(), "test_fee.xml"));
        assertTrue(channel.haveFeeItem(7));
        assertFalse(channel.haveFeeItem(8));
        CallbackDispatcher.getInstance().listeners.add(listener);
        // Login succeeds with account u1 and payment succeeds, so the order should run through to
        // a success report.
        MiCommplatform.loginAnswer = 0;
        MiCommplatform.account = new MiAccountInfo("u1", "player", "s1");
        MiCommplatform.payAnswer = 0;

        // Fee item 7 becomes product code gem_60 in the SDK request, as the assertion below shows.
        PayManager.getInstance().orderPay(7, 100, 1, "label", "kind", 1, "extra", "tag", "remark", "title");
        idle();

        MiCommplatform sdk = MiCommplatform.getInstance();
        // The SDK keeps every pay request, and this one's cpOrderId is the trade id that keys the
        // later lookups.
        String orderNo = sdk.payRequests.get(sdk.payRequests.size() - 1).cpOrderId;
        assertEquals("gem_60", sdk.payRequests.get(sdk.payRequests.size() - 1).productCode);
        // The logged-in account's uid ends up in AccountHolder.
        assertEquals("u1", AccountHolder.getInstance().getAdRequest().getUid());
        assertEquals(List.of("success"), results);
        // After payment the same order number is reported back to the SDK.
        assertEquals(orderNo, sdk.reportedOrders.get(sdk.reportedOrders.size() - 1).cpOrderId);
        assertNotNull("params kept under the trade id", PayManager.getInstance().getPayGiftParam(orderNo, false));
        // PageSyncer keeps a page per order, with 0 as the success result here.
        assertEquals(0, PageSyncer.getInstance().findPage(orderNo).getPayResult());
        // the lists' keys are hidden strings, so each object keeps its last value only
        assertEquals(1, new org.json.JSONObject(PayManager.getInstance().getUnshippedOrderList()).getJSONArray("").length());
        // consumeOrderLocked returns a JSON string for a known order and an empty string for an
        // unknown one.
        assertEquals("106", new org.json.JSONObject(PayManager.getInstance().consumeOrderLocked(orderNo)).getString(""));
        assertEquals("", PayManager.getInstance().consumeOrderLocked("none"));

        // the order's extra info and payer id, as PayManager's own calls pass them
        PayManager.getInstance().orderPay(7, 1, FennoVioChannel.payType, "desc-D", "player-42");
        idle();
        // Read after idling, since the second order also completes through the main looper.
        MiBuyInfo request = sdk.payRequests.get(sdk.payRequests.size() - 1);
        assertTrue(request.cpUserInfo, request.cpUserInfo.endsWith("player-42"));
        assertEquals("desc-D", PageSyncer.getInstance().findPage(request.cpOrderId).getExtraInfo());
    }

    /** The channel's own checks and its mapping of the SDK's answers. */
    @Test
    public void channelMapsTheSdkAnswers() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A fresh channel is neither initialised nor logged in, and its first pay ends with -2.
        FennoVioChannel channel = new FennoVioChannel();
        final List<Integer> finished = new ArrayList<>();
        channel.setOnBasePayFinish(new PayChannel.PayFinishListener() {
            @Override
            public void onPayFinish(PayConfig result) {
                finished.add(result.getPayResult());
            }
        });
        PayConfig order = new PayConfig();
        channel.pay(activity, order);
        assertEquals(List.of(-2), finished);

        // With init and login forced but no product code set, the result is -3.
        channel.mIsInited = true;
        channel.loggedIn = true;
        channel.pay(activity, order);
        assertEquals(-3, (int) finished.get(1));

        order.productCode = "gem_60";
        // The final list traces the mapping: -12 and -18004 give 2, -1 gives 1, and 0 gives 0.
        int[] answers = {-12, -18004, -1, 0};
        for (int answer : answers) {
            MiCommplatform.payAnswer = answer;
            channel.pay(activity, order);
        }
        assertEquals(List.of(-2, -3, 2, 2, 1, 0), finished);

        // With pay answer -102 the channel tries to log in again. The login answer is still -102
        // from reset, so after the delay the order ends with 1.
        MiCommplatform.payAnswer = -102;
        channel.pay(activity, order);
        idle();
        assertEquals("re-login refused once, then failed", 1, (int) finished.get(finished.size() - 1));
        // Each pay call yields exactly one result: seven calls, seven entries.
        assertEquals(7, finished.size());
        // Stops the channel's polling and its scheduler so no background work outlives the test.
        channel.stopPolling();
        channel.mainScheduler.shutdownNow();
    }

    /** A failed login answers after its delay; the exit callback asks the SDK while logged in. */
    @Test
    public void loginFailureAnswersLater() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FennoVioChannel channel = new FennoVioChannel();
        final List<Integer> codes = new ArrayList<>();
        // loginAnswer is -102 from reset, so login fails, but the failure arrives only after
        // idling, not during the call.
        channel.login(activity, new FennoVioChannel.PayCallback() {
            @Override
            public void onSuccess(String token) {
                codes.add(0);
            }

            @Override
            public void onFailure(int code, String message) {
                codes.add(code);
            }
        });
        assertTrue(codes.isEmpty());
        idle();
        assertEquals(List.of(-102), codes);
        assertFalse(channel.loggedIn);
        channel.stopPolling();
        channel.mainScheduler.shutdownNow();
    }

    /** A paid order on an emulator is re-checked later: the store drops it from the ledger and hands it on. */
    @Test
    public void paidOrderIsRecheckedAndHandedOn() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The fingerprint is set before the order finishes so that the re-check path is taken.
        org.robolectric.shadows.ShadowBuild.setFingerprint("generic/sdk");
        // This channel has pay type 5 and starts inited, and its pay does nothing, so only
        // onPayFinish drives the flow.
        TestChannel channel = new TestChannel(5);
        PayAgent.getInstance().registerChannel(channel);
        channel.initFeeInfo(RuntimeEnvironment.getApplication(), "test_fee.xml");
        final List<String> found = new ArrayList<>();
        PayManager.getInstance().setPayResultCallback(new PayAgent.PayAgentCallback() {
            @Override
            public void onPayResult(PayConfig result) {
                found.add("result " + result.getPayResult());
            }

            @Override
            public void onOrderFound(app.model2.Detail detail, app.model2.Record record) {
                found.add("found " + record.getLabel());
            }
        });
        // R1 is put in the pending ledger first so that its removal can be seen.
        PageSyncer.getInstance().putValue("pending", "R1");
        PayConfig order = new PayConfig();
        order.setOrderNo("R1");
        order.setPayType(5);
        order.setPayResult(0);
        channel.onPayFinish(order);
        // Right after onPayFinish the order is still pending; it goes only in the later re-check.
        assertTrue(PageSyncer.getInstance().hasValue("pending", "R1"));
        idle();
        // The re-check finishes off the test thread, so the test polls for up to 5 seconds (50 ×
        // 100 ms) until both callbacks arrive.
        for (int i = 0; i < 50 && found.size() < 2; i++) {
            Thread.sleep(100);
        }
        // The result callback comes first, then onOrderFound with the record labelled by the order
        // number.
        assertEquals(List.of("result 0", "found R1"), found);
        assertFalse(PageSyncer.getInstance().hasValue("pending", "R1"));
        PayManager.getInstance().setPayResultCallback(null);
    }

    /** Banner shown in the activity and hidden; the exit asks the SDK and, confirmed, ends the activity. */
    @Test
    public void bannerAndExit() {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FennoVioChannel channel = new FennoVioChannel();
        // showBanner adds one child at once; the checks after hideBanner wait for an idle so any
        // queued work has run.
        channel.showBanner();
        assertEquals(1, channel.bannerLayout.getChildCount());
        channel.hideBanner();
        idle();
        assertEquals(0, channel.bannerLayout.getChildCount());
        assertEquals(android.view.View.GONE, channel.bannerLayout.getVisibility());

        // loggedIn is forced so the exit callback goes to the SDK. Once confirmed, the activity
        // finishes and the process kill is recorded by Robolectric.
        channel.loggedIn = true;
        channel.exitCallback.run();
        assertTrue(activity.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        channel.mainScheduler.shutdownNow();
    }

    /** The order server says nothing of the order: it is recorded as failed. */
    @Test
    public void checkOrderIdAsksTheServer() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Port 0 lets the system pick a free port. The handler records each query and answers {}
        // with status 200.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final List<String> queries = new ArrayList<>();
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The check URL is read from PrefsStore, and the order id is appended to it, as the
            // query assertion confirms.
            PrefsStore.putString("order_check_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/check?o=");
            CallbackDispatcher.getInstance().listeners.add(listener);
            PayManager.getInstance().checkOrderId("A42");
            // checkOrderId answers off the test thread, so the test waits up to 5 seconds for a
            // result.
            for (int i = 0; i < 50 && results.isEmpty(); i++) {
                Thread.sleep(100);
            }
            // The empty reply leads to a failure whose message is the order id.
            assertEquals(List.of("failure A42"), results);
            assertTrue(queries.get(0).contains("A42"));
        } finally {
            server.stop(0);
        }
    }

    /**
     * A minimal channel whose type comes from the constructor; it is marked inited without calling
     * init, and its pay does nothing.
     */
    static class TestChannel extends PayChannel {
        final int type;

        TestChannel(int type) {
            this.type = type;
            mIsInited = true;
        }

        @Override
        public int getPayAttribute() {
            return 0;
        }

        @Override
        public boolean init(android.content.Context context) {
            return true;
        }

        @Override
        public String getFeeInfoFileName() {
            return "test_fee.xml";
        }

        @Override
        public int getPayType() {
            return type;
        }

        @Override
        public void pay(Activity activity, PayConfig payRequest) {
        }
    }
}
