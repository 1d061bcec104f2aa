/*
 * Three Robolectric tests of ad plumbing: a slot relaying its loader's events to its listener
 * until the shared tracker finishes it, an ad request's JSON form and a timeout constant, and the
 * "has ad" report reaching analytics through a plugin registered on the shared hub. The tests
 * touch shared singletons (the tracker, the event handler's manager, the hub), so the last one
 * removes what it added in a finally block.
 */
package ad.adapter.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.midavio.AnalyticsHub;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.mediation.sdk.AdConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.sdk.core.adapter.ActivityEventHandler;
import app.ads.util.AdSource;

@RunWith(RobolectricTestRunner.class)
public class AdSlotTest {

    @Test
    public void slotRelaysItsLoadersEventsAndLetsGoOnceFinished() {
        List<String> heard = new ArrayList<>();
        // The key is stored percent-encoded; the loader is expected to get it decoded, "unit%201"
        // becoming "unit 1".
        AdSlot slot = new AdSlot();
        slot.key = "unit%201";
        slot.listener = new AdSlot.AdSlotListener() {
            public void onRequestReady(AdRequest request) {
                heard.add("ready " + request.appId);
            }

            public void onRequestSent(AdRequest request) {
                heard.add("sent");
            }

            public void onResult(boolean success) {
                heard.add("result " + success);
            }

            public void onLoaded() {
                heard.add("loaded");
            }

            public void onShow() {
                heard.add("show");
            }

            public void onClose() {
                heard.add("close");
            }

            public void onReward() {
                heard.add("reward");
            }

            public void onExpired() {
                heard.add("expired");
            }
        };
        AdCallback loader = new AdCallback();
        slot.start(loader);
        // A second start with another loader must not replace the first, which is the only one
        // checked afterwards.
        slot.start(new AdCallback());
        assertEquals(1, loader.getState());
        assertEquals("unit 1", loader.decodedKey);
        // loaded and result true come first in the expected list, so they are heard during the
        // start calls, before any request goes out; the ready line shows the request's appId.
        slot.dispatchRequest(new AdRequest("app", "pkg", "1.0", "dev"));
        slot.forwardRequest(new AdRequest("app", "pkg", "1.0", "dev"));
        slot.notifyShow();
        slot.notifyReward();
        slot.notifyExpired();
        // Finishing goes through the shared tracker, not the slot: it must reach the listener as
        // close, return the loader to state 0, drop the slot's loader and leave the tracker
        // holding no slots.
        AdSlotTracker.sharedInstance().onAdFinished(loader);
        assertEquals(List.of("loaded", "result true", "ready app", "sent", "show", "reward", "expired", "close"), heard);
        assertEquals(0, loader.getState());
        assertNull(slot.getLoader());
        assertTrue(AdSlotTracker.sharedInstance().slots.isEmpty());
    }

    @Test
    public void requestJsonAndConstantsHoldTheirValues() throws Exception {
        AdRequest request = new AdRequest("app", "pkg", "1.0", "device-9");
        request.update("src", "ch", "top", 5000);
        // all eight keys are hidden (empty): the last value put stands under the one key
        assertEquals("{\"\":\"device-9\"}", request.toJson());
        assertEquals(30_000, AdConstants.timeoutMillis);
    }

    @Test
    public void hasAdReportGoesToTheAnalyticsPlugins() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AnalyticsHub hub = AnalyticsHub.getInstance();
        Method register = AnalyticsHub.class.getDeclaredMethod("registerListener", String.class, Context.class);
        register.setAccessible(true);
        // registerListener is called by reflection with access checks off, naming the adapter by
        // its class name; the hub's listeners list it joins is emptied in finally.
        register.invoke(hub, "com.tellarel.analytics.AnalyticsAdapter", context);
        Field listeners = AnalyticsHub.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        HashMap<String, String> params = new HashMap<>();
        params.put(AdCallback.ID, "40");
        params.put(AdCallback.UNIT_ID, "reward-unit");
        AdCallback ready = new AdCallback(params);
        ready.onLoaded();
        // A record for reward-unit, marked loaded and stored under its id 40 in the manager, is
        // what lets the first report count as having an ad; other-unit matches no stored record
        // and reports 0.
        ActivityEventHandler.getManager().adInfos.put(40, ready);
        try {
            // Cleared before each report so the check sees only that report's entries.
            MobclickAgent.events.clear();
            AdSource.reportIsHasAdEvent(context, "reward-unit");
            // the channel code and the "has ad" flag share the hidden key: the flag (1) is what stands
            assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.toString().contains("=1"));
            MobclickAgent.events.clear();
            AdSource.reportIsHasAdEvent(context, "other-unit");
            assertTrue(MobclickAgent.events.toString(), MobclickAgent.events.toString().contains("=0"));
        } finally {
            ActivityEventHandler.getManager().adInfos.remove(40);
            ((List<?>) listeners.get(hub)).clear();
        }
    }
}
