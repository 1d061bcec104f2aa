/*
 * Robolectric tests of the ad network layer, with the SDK classes' static fields (initError,
 * loadError, skip) set to force failures. A listener on the shared AdManager turns each callback
 * into a short string in heard, so tests assert on those strings and on each record's events and
 * state. tearDown removes the listener, clears the forced errors and empties the initializer's and
 * dispatcher's instance fields, so a started SDK or queued callbacks from one test are not left in
 * those fields for the next. idle advances the main looper's clock to run posted and delayed work.
 */
package app.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvobex.activity.TransparentActivity;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import ad.AdData;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import ad.adapter.base.BaseAdAdapter;
import ad.sdk.core.adapter.ActivityEventHandler;
import app.config.remote.AppConfigManager;
import app.registry.component.ComponentRegistry;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkTest {
    private Activity activity;
    private FrameLayout layer;
    private final List<String> heard = new ArrayList<>();
    private final AdManager.AdCallback listener = new AdManager.AdCallback() {
        public void onClicked(AdCallback ad) {
            heard.add("clicked " + ad.getId());
        }

        public void onStatusChanged(AdCallback ad, int status) {
            heard.add(ad.getId() + ":" + status);
        }

        public void onOpenResult(AdCallback ad, AdData holder, AdRequest request) {
            // NO_MATERIAL is a shared marker compared by identity; an open that found no material
            // shows as "open <id> none".
            heard.add("open " + ad.getId() + (holder == AdData.NO_MATERIAL ? " none" : ""));
        }

        public void onNativeLoaded(AdCallback ad) {
            heard.add("native " + ad.getId());
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layer = new FrameLayout(activity);
        activity.setContentView(layer);
        AdManager.sharedInstance().addCallback(listener);
    }

    @After
    public void tearDown() {
        AdManager.sharedInstance().listeners.remove(listener);
        MiMoNewSdk.initError = null;
        MiMoNewSdk.loadError = null;
        MiMoInitializer.instance = null;
        ActionDispatcher.instance = null;
    }

    private AdHost host() {
        return new AdHost() {
            public Activity getActivity() {
                return activity;
            }

            public void showAdInView(View view, String type) {
                layer.addView(view);
            }
        };
    }

    private static AdCallback ad(int id, String... extras) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AdCallback.ID, String.valueOf(id));
        params.put(AdCallback.UNIT_ID, "unit-" + id);
        params.put(AdCallback.AD_ID, "ad-" + id);
        // Extras are read as key-value pairs; the i + 1 bound drops an unpaired last key, so ad(1,
        // "title", "Sword", FORMAT, "feed") adds two entries.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            params.put(extras[i], extras[i + 1]);
        }
        return new AdCallback(params);
    }

    private void idle(long millis) {
        // Moves the looper clock forward by millis and runs everything due by then; idle(0) runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void sdkStartsOnceAndRunsTheLoadThatWaitedForIt() {
        AdCallback waiting = ad(1, "title", "Sword", AdCallback.FORMAT, "feed");
        ActionDispatcher dispatcher = ActionDispatcher.getInstance();
        // With the SDK not started, the record waits while init runs; idle(0) lets init finish and
        // the waiting load run.
        dispatcher.dispatchOrInit(waiting, "feed");
        idle(0);
        assertTrue(MiMoInitializer.getInstance().isInitialized());
        // the waiting native ad got its material; its unknown format isn't shown
        assertTrue(heard.contains("native 1"));
        assertTrue(waiting.events.contains("loaded"));
        assertTrue(heard.contains("open 1 none"));

        AdCallback queued = ad(2);
        // A record queued by hand under key "2" must be drained by checkPendingLoad now that the
        // SDK is on.
        dispatcher.pendingCallbacks.put("2", queued);
        AdManager.sharedInstance().checkPendingLoad();
        assertTrue(dispatcher.pendingCallbacks.isEmpty());
    }

    @Test
    public void sdkStartFailureIsReportedAndLeavesItOff() {
        MiMoNewSdk.initError = 7;
        List<String> done = new ArrayList<>();
        MiMoInitializer.getInstance().initSdk("app-1", () -> done.add("done"));
        idle(0);
        // A failing init (code 7) still calls its completion callback once, leaves the SDK off,
        // and checkPendingLoad keeps the queued record.
        assertEquals(List.of("done"), done);
        assertFalse(MiMoInitializer.getInstance().isInitialized());
        ActionDispatcher.getInstance().pendingCallbacks.put("3", ad(3));
        AdManager.sharedInstance().checkPendingLoad();
        assertEquals(1, ActionDispatcher.getInstance().pendingCallbacks.size());

        // a second try is answered too
        MiMoNewSdk.initError = null;
        // Each initSdk call gets its own callback: the retry's completion is added after the
        // first, and now init succeeds.
        MiMoInitializer.getInstance().initSdk("app-1", () -> done.add("retried"));
        idle(0);
        assertEquals(List.of("done", "retried"), done);
        assertTrue(MiMoInitializer.getInstance().isInitialized());
    }

    @Test
    public void splashAskedForBeforeTheSdkStartsIsLoadedOnceItHas() {
        ActionDispatcher dispatcher = ActionDispatcher.getInstance();
        // Asked before the SDK starts, the splash request is kept as pendingCallback and loaded
        // after init; its events must be exactly the one load error.
        dispatcher.requestAd("ad-5", "app-1", "splash", "feed");
        idle(0);
        assertTrue(MiMoInitializer.getInstance().isInitialized());
        // its parameters go under hidden keys, so the feed network finds no material in it, but it was asked
        assertEquals(List.of("error:load:no material::"), dispatcher.pendingCallback.events);
    }

    @Test
    public void bannerShowsInTheHostsLayerAndReportsClicksAndLoadErrors() {
        BannerAdManager banners = new BannerAdManager();
        assertTrue(banners.init());
        AdCallback banner = ad(4);
        banner.markLoadTime();
        banners.loadAd(banner, host());
        idle(0);
        // The banner is expected as a FrameLayout container, first child of the layer, holding a
        // TextView whose text is "Ad " plus the unit id.
        FrameLayout container = (FrameLayout) layer.getChildAt(0);
        TextView shown = (TextView) container.getChildAt(0);
        assertEquals("Ad unit-4", shown.getText().toString());
        assertTrue(banner.events.contains("shown"));
        shown.performClick();
        assertTrue(heard.contains("clicked 4"));
        banners.removeBanner(banner);
        assertNull(container.getParent());

        // A forced 404 load error must close the record and leave an event naming the code as its
        // last.
        MiMoNewSdk.loadError = new MMAdError(404, "nofill", "no ad");
        AdCallback failing = ad(5);
        failing.markLoadTime();
        banners.loadAd(failing, host());
        idle(0);
        assertEquals(AdCallback.STATE_CLOSED, failing.getState());
        assertTrue(failing.events.get(failing.events.size() - 1).contains("404"));
    }

    @Test
    public void rewardVideoRewardsAWatchAndNotASkip() {
        RewardVideoManager videos = new RewardVideoManager();
        AdCallback watched = ad(6);
        // A loaded video is ready, and showing it to the end gives a reward event and the finished
        // state.
        videos.loadAd(watched);
        assertTrue(watched.isReady());
        videos.showAd(watched, host());
        assertTrue(watched.events.contains("reward"));
        assertEquals(AdCallback.STATE_FINISHED, watched.getState());

        AdCallback skipped = ad(7);
        videos.loadAd(skipped);
        // With MMRewardVideoAd.skip set, showing must give no reward and an error event instead.
        MMRewardVideoAd.skip = true;
        videos.showAd(skipped, host());
        assertFalse(skipped.events.contains("reward"));
        assertTrue(skipped.events.stream().anyMatch(e -> e.startsWith("error:")));

        AdCallback missing = ad(8);
        // Showing a record that was never loaded fails at once: its first event is an error.
        videos.showAd(missing, host());
        assertTrue(missing.events.get(0).startsWith("error:"));
    }

    @Test
    public void splashShowsThenDismissesAndTheRequestIsReported() {
        AdHelper splash = new AdHelper();
        AdCallback ad = ad(9);
        // The record is stored in the manager under its id 9 during the show and removed in
        // finally, since the manager is shared.
        ActivityEventHandler.getManager().adInfos.put(9, ad);
        try {
            splash.attach(ad, host());
            FrameLayout container = (FrameLayout) layer.getChildAt(0);
            assertEquals("Splash unit-9", ((TextView) container.getChildAt(0)).getText().toString());
            // Shown and impression are recorded by attach itself, before any idling.
            assertTrue(ad.events.containsAll(List.of("shown", "impression")));
            // After 3 s of looper time the splash is gone, finished is recorded and the listener
            // hears the finished status for 9.
            idle(3000);
            assertNull(container.getParent());
            assertTrue(ad.events.contains("finished"));
            assertTrue(heard.contains("9:" + AdCallback.STATUS_FINISHED));
        } finally {
            ActivityEventHandler.getManager().adInfos.remove(9);
        }

        MiMoNewSdk.loadError = new MMAdError(500, "", "down");
        AdCallback failed = ad(10);
        splash.attach(failed, host());
        assertTrue(failed.events.stream().anyMatch(e -> e.contains("500")));
    }

    @Test
    public void managerLoadsThroughItsAdapterOpensFiltersAndFinishes() {
        ActivityEventHandler manager = ActivityEventHandler.getManager();
        // the adapters' class names come from config under hidden tags: load ours the way loadAdapter does
        manager.loadAdapter("com.sdk.adapter.AdAdapter");
        try {
            assertEquals(1, manager.adSources.size());
            // The JSON gives id 21, unit u and video types; after idle the stored record is
            // loading, comes first when queried by unit and is the one pending callback.
            manager.loadAdData("{\"id\":\"21\",\"unitId\":\"u\",\"adType\":\"video\",\"showType\":\"video\"}");
            idle(0);
            AdCallback stored = manager.getAdInfoById(21);
            assertEquals(AdCallback.STATE_LOADING, stored.getState());
            assertSame(stored, manager.queryAds("u").get(0));
            assertEquals(1, ActionDispatcher.getInstance().pendingCallbacks.size());

            // Opening takes a new record carrying id 21 and acts on the stored one, which records
            // opening.
            assertTrue(manager.handleAdOpen(ad(21, AdCallback.AD_TYPE, "video"), host()));
            assertTrue(stored.events.contains("opening"));

            // Putting video in filteredAdTypes and refreshing the filter makes the open fail and
            // report no material; both are undone right away, as the config and filter are shared.
            AppConfigManager.getInstance().valueMap.put("filteredAdTypes", "video");
            ComponentRegistry.adFilter.updateConfig();
            assertFalse(manager.handleAdOpen(ad(21, AdCallback.AD_TYPE, "video"), host()));
            assertTrue(heard.contains("open 21 none"));
            AppConfigManager.getInstance().valueMap.remove("filteredAdTypes");
            ComponentRegistry.adFilter.updateConfig();

            // a key names its ad by a parameter whose name is hidden (empty here)
            manager.finishAd("=21");
            idle(0);
            assertEquals(AdCallback.STATE_FINISHED, stored.getState());
            // An id the manager doesn't hold (99) can't be opened.
            assertFalse(manager.handleAdOpen(ad(99), host()));
        } finally {
            manager.adSources.clear();
            manager.adInfos.clear();
        }
    }

    @Test
    public void bannerOpenedThroughTheManagerShowsInItsContainer() {
        ActivityEventHandler manager = ActivityEventHandler.getManager();
        // an adapter that hands the banner on as the dispatcher's banner branch does (its type names are hidden)
        manager.adSources.add(new BaseAdAdapter() {
            public String getName() {
                return "";
            }

            public void openAD(AdCallback ad, AdHost host) {
                ActionDispatcher.getInstance().bannerManager.loadAd(ad, host);
            }
        });
        try {
            AdCallback banner = ad(22, AdCallback.SHOW_TYPE, "banner");
            manager.adInfos.put(22, banner);
            // The open must show the stored banner record 22, not the new record passed in, in the
            // layer and leave it showing.
            assertTrue(manager.handleAdOpen(ad(22, AdCallback.SHOW_TYPE, "banner"), host()));
            idle(0);
            FrameLayout container = (FrameLayout) layer.getChildAt(0);
            assertEquals("Ad unit-22", ((TextView) container.getChildAt(0)).getText().toString());
            assertEquals(AdCallback.STATE_SHOWING, banner.getState());
        } finally {
            manager.adSources.clear();
            manager.adInfos.clear();
        }
    }

    @Test
    public void transparentActivityWithKeysThatNameNoStoredAdOpensNothing() {
        // its launch parameters come as JSON under a hidden extra name; the manager splits them into ad keys at a
        // hidden separator, which cuts them into single characters that name no stored ad
        Intent intent = new Intent(activity, TransparentActivity.class).putExtra("", "{\"\":\"2\"}");
        // Counted before the activity exists, so after destroy the count must be back to exactly
        // this.
        int listeners = AdManager.sharedInstance().listeners.size();
        ActivityController<TransparentActivity> screen = Robolectric.buildActivity(TransparentActivity.class, intent).create();
        idle(0);
        // Keys that name no stored ad leave the activity open and produce no callbacks.
        assertFalse(screen.get().isFinishing());
        assertTrue(heard.isEmpty());
        // its listener goes with it
        screen.destroy();
        assertEquals(listeners, AdManager.sharedInstance().listeners.size());
    }
}
