/*
 * Exercises startup wiring and the SdkHub. App start must already have put SdkHubService into
 * ComponentRegistry and initialised SyncManager, and a tracked event lands in StatsManager with
 * its count kept in PrefsStore. SdkRegistry.dispatch picks an init path from which
 * ComponentRegistry field is set. Other tests cover plugin registration by class name, counting of
 * monitored events, a provider-backed id that reports not ready, and PlayTimeTracker timing. Most
 * of these are process-wide singletons and static fields, so each test sets the fields it relies
 * on first.
 */
package app.core.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talvelia.EventTracker;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.util.PrefsStore;
import app.config.remote2.SyncManager;
import app.core.startup.boot.SdkRegistry;
import app.registry.component.ComponentRegistry;
import app.stats.StatsManager;

@RunWith(RobolectricTestRunner.class)
public class HubTest {

    /**
     * Builds a one-entry map, the shape the event methods here take for their parameters.
     */
    private static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    @Test
    public void startInitialisesTheHubAndEventsReachTheKeyBehaviourSink() {
        // Nothing here calls a start method: the Robolectric application's startup must already
        // have installed these.
        assertTrue(ComponentRegistry.countdownCallback instanceof SdkHubService);
        assertTrue(SyncManager.getInstance().initialized);

        EventTracker.logEventWithParams("level_up", params("level", "3"));
        List<String> events = StatsManager.getInstance().events;
        // The newest event is recorded as its name followed by the map's toString, so one entry
        // gives level_up{level=3}.
        assertEquals("level_up{level=3}", events.get(events.size() - 1));
        // The in-memory dispatched count and the persisted counter must agree, so each dispatch
        // must be written through to PrefsStore.
        assertEquals(StatsManager.getInstance().dispatchedCount, PrefsStore.getInt(StatsManager.KEY_COUNT, 0));
    }

    @Test
    public void dispatchPicksTheInitPathByProcessComponent() {
        app.core.startup.boot.module.AdSdkHolder modules = app.core.startup.boot.module.AdSdkHolder.getInstance();
        // A tracker is planted so the next assertion can show that the secondary-component path
        // empties AnalyticsSdk's trackers.
        AnalyticsSdk.shared().trackers.put(1, new PlayTimeTracker());
        // With secondaryComponent set, dispatch puts the module holder in start mode.
        ComponentRegistry.secondaryComponent = new Object();
        SdkRegistry.getInstance().dispatch();
        assertEquals("start", modules.mode);
        assertTrue(AnalyticsSdk.shared().trackers.isEmpty());

        ComponentRegistry.secondaryComponent = null;
        ComponentRegistry.coreComponent = new Object();
        SyncManager.getInstance().started = false;
        String syncedFlag = HexDecryptUtils.decrypt(new byte[]{}, 246);
        // With the stored flag false, dispatch sets stopAll and leaves SyncManager unstarted; once
        // the flag is true, the same dispatch starts it.
        PrefsStore.putBoolean(syncedFlag, false);
        SdkRegistry.getInstance().dispatch();
        assertEquals("stopAll", modules.mode);
        assertFalse(SyncManager.getInstance().started);
        PrefsStore.putBoolean(syncedFlag, true);
        SdkRegistry.getInstance().dispatch();
        assertTrue(SyncManager.getInstance().started);

        // With neither component set, dispatch ends in init mode.
        ComponentRegistry.coreComponent = null;
        SdkRegistry.getInstance().dispatch();
        assertEquals("init", modules.mode);
    }

    @Test
    public void registeredPluginGetsEventsAndPayments() throws Exception {
        SdkHub hub = SdkHub.getInstance();
        // registerClass is private, so reflection reaches it. It returns false for a class that is
        // not a plugin and for a name that cannot be loaded, and true for the bridge class.
        Method register = SdkHub.class.getDeclaredMethod("registerClass", String.class);
        register.setAccessible(true);
        assertFalse((Boolean) register.invoke(hub, "java.lang.String"));
        assertFalse((Boolean) register.invoke(hub, "no.such.Plugin"));
        assertTrue((Boolean) register.invoke(hub, "com.talmetec.bridge.AnalyticsBridge"));
        // The private sdks list holds registered plugins; it is cleared in finally so the bridge
        // does not receive events in later tests.
        Field sdks = SdkHub.class.getDeclaredField("sdks");
        sdks.setAccessible(true);
        try {
            MobclickAgent.events.clear();
            hub.event("stage", params("score", "12"));
            // Arguments 6.0, 60.0 and 3 reach the bridge as pay:3:6.0/60.0, with the third
            // argument first.
            hub.pay(6.0, 60.0, 3);
            assertTrue(MobclickAgent.events.get(0), MobclickAgent.events.get(0).startsWith("onEventObject:stage:"));
            assertTrue(MobclickAgent.events.get(0).contains("score=12"));
            assertEquals("pay:3:6.0/60.0", MobclickAgent.events.get(1));
        } finally {
            ((List<?>) sdks.get(hub)).clear();
        }
    }

    @Test
    public void monitoredEventCallsTheListenerAndCounts() {
        SdkHub hub = SdkHub.getInstance();
        List<String> heard = new ArrayList<>();
        // The listener records the event name joined to its map, so one heard entry proves it ran
        // for the monitored event.
        hub.setAppointEventListener((event, map) -> heard.add(event + map));
        ArrayList<String> monitored = new ArrayList<>();
        // The monitored channel and its id key are hidden strings; the stand-in gives "" for both.
        monitored.add("");
        hub.registerMonitorEvent(monitored);
        // The map value banner is counted as a displayed ad type, while a type never sent, splash,
        // reads 0.
        hub.event("", params("", "banner"));
        assertEquals(1, heard.size());
        assertTrue(hub.queryAdTypeDisPlayCount("banner") > 0);
        assertEquals(0, hub.queryAdTypeDisPlayCount("splash"));
    }

    @Test
    public void providerIdIsNotReadyWithoutTheSystemProvider() throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // Clearing the static instance forces getInstance to build a manager for this context; it
        // is cleared again at the end for later tests.
        app.cache.observer.SyncManager.instance = null;
        app.cache.observer.SyncManager manager = app.cache.observer.SyncManager.getInstance(context);
        // onChange is fired by hand. Shutting the worker down and awaiting it lets any work that
        // onChange queued finish before the provider state is read.
        new app.cache.observer.PackageChangeObserver(manager, 0, null).onChange(false);
        manager.worker.shutdown();
        assertTrue(manager.worker.awaitTermination(5, java.util.concurrent.TimeUnit.SECONDS));
        // With no system provider, the facade reports not ready and getValue returns null.
        assertFalse(app.cache.observer.SignatureFacade.isReady(context));
        assertEquals(null, app.cache.observer.SignatureFacade.getValue(context));
        app.cache.observer.SyncManager.instance = null;
    }

    @Test
    public void playTimeAccumulatesBetweenStartAndPause() {
        PlayTimeTracker tracker = new PlayTimeTracker();
        tracker.start();
        // Advancing Robolectric's clock by 5 seconds between start and pause makes both totals 5,
        // so the durations count whole seconds.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(5));
        tracker.pause();
        assertEquals(5, tracker.sessionDuration);
        assertEquals(5, tracker.lifetimeDuration);
    }
}
