/*
 * Robolectric tests that drive MaxUnityPlugin's static API the way the game would. They check that
 * ad calls reach the ad managers and that ad events come back to Unity as JSON strings recorded in
 * UnityPlayer.messages. Calls made before initialisation are ignored, load errors become
 * load-failure events, and a show without a prior load becomes a display failure. A second test
 * covers UnityParams parsing of present, missing and null values.
 */
package com.cyretro.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import ad.adapter.base.AdManager;

@RunWith(RobolectricTestRunner.class)
public class UnityBridgeTest {

    /**
     * Polls up to 50 times at 50 ms (2.5 s) for a message containing the fragment, reading the
     * list under the UnityPlayer class lock since messages may arrive from other threads.
     */
    private static boolean sentToUnity(String fragment) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            synchronized (UnityPlayer.class) {
                for (String message : UnityPlayer.messages) {
                    if (message.contains(fragment)) {
                        return true;
                    }
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    @Test
    public void unitysAdCallsReachTheAdManagersAndTheEventsGoBackAsJson() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.messages.clear();
        // calls the game may make before the plugin starts do nothing
        ReflectionHelpers.setStaticField(MaxUnityPlugin.class, "sIsPluginInitialized", false);
        ReflectionHelpers.setStaticField(MaxUnityPlugin.class, "sAdManager", null);
        MaxUnityPlugin.setBannerExtraParameter("banner-1", "k", "[]");
        MaxUnityPlugin.setInterstitialExtraParameter("inter-1", "k", "[]");
        MaxUnityPlugin.setRewardedAdExtraParameter("video-1", "k", "[]");
        MaxUnityPlugin.showRewardedAd("video-1", "shop", "");
        // Initialisation completes through the main looper, so it is idled before isInitialized is
        // checked.
        MaxUnityPlugin.initializeSdk("sdk-key");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MaxUnityPlugin.isInitialized());
        try {
            // The banner loads and shows after a short delay on the main looper, then reports
            // OnAdDisplayedEvent for its unit id.
            MaxUnityPlugin.createBanner("banner-1", "top_center");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertTrue(sentToUnity("{\"name\":\"OnAdDisplayedEvent\",\"adUnitId\":\"banner-1\"}"));
            MaxUnityPlugin.hideBanner("banner-1");
            MaxUnityPlugin.destroyBanner("banner-1");

            // Loading makes the rewarded ad ready at once; showing it sends the reward event back
            // for the same unit.
            MaxUnityPlugin.loadRewardedAd("video-1");
            assertTrue(MaxUnityPlugin.isRewardedAdReady("video-1"));
            assertTrue(sentToUnity("\"OnAdLoadedEvent\",\"adUnitId\":\"video-1\""));
            MaxUnityPlugin.showRewardedAd("video-1", "shop");
            assertTrue(sentToUnity("\"OnRewardedAdReceivedRewardEvent\",\"adUnitId\":\"video-1\""));

            // the app-open splash's full-size layer leaves the game's screen when the splash closes
            ViewGroup content = game.findViewById(android.R.id.content);
            // Showing the app-open ad adds one layer to the content view; after 3 s the splash
            // closes, reports OnAdHiddenEvent, and the layer count is back to what it was.
            int layers = content.getChildCount();
            MaxUnityPlugin.showAppOpenAd("open-1", "start", "");
            assertEquals(layers + 1, content.getChildCount());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertTrue(sentToUnity("{\"name\":\"OnAdHiddenEvent\",\"adUnitId\":\"open-1\"}"));
            assertEquals(layers, content.getChildCount());

            // trackEvent forwards the event name and JSON parameters to the analytics agent's
            // event list.
            MaxUnityPlugin.trackEvent("level_up", "{\"level\":3}");
            assertTrue(MobclickAgent.events.toString().contains("level_up"));

            // failures: a load error as a load failure, a show before the load as a display failure
            UnityPlayer.messages.clear();
            // Clearing the messages first lets the checks below see only failure events; with
            // loadError set, loads fail and the 404 code is sent as the string "404".
            MiMoNewSdk.loadError = new MMAdError(404, "nofill", "no ad");
            MaxUnityPlugin.createBanner("banner-2", "bottom_center");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            assertTrue(sentToUnity("{\"name\":\"OnAdLoadFailedEvent\",\"adUnitId\":\"banner-2\",\"errorCode\":\"404\""));
            // "video-2" was never loaded, so showing it reports a display failure, and none of the
            // failures sends a hidden event.
            MaxUnityPlugin.showRewardedAd("video-2", "shop");
            assertTrue(sentToUnity("{\"name\":\"OnAdDisplayFailedEvent\",\"adUnitId\":\"video-2\""));
            synchronized (UnityPlayer.class) {
                assertFalse(UnityPlayer.messages.toString().contains("OnAdHiddenEvent"));
            }
        } finally {
            // Clears the static load error and the shared AdManager's listeners so later tests
            // start without them.
            MiMoNewSdk.loadError = null;
            AdManager.sharedInstance().listeners.clear();
        }
        assertFalse(game.isFinishing());
    }

    @Test
    public void unityParamsReadValuesAndTheirAbsence() {
        // A JSON null counts as absent for has; a missing key reads as "" or 0.0; getParamsObject
        // on a non-object value gives null; and text that is not JSON parses to null.
        UnityParams params = UnityParams.parse("{\"name\":\"sword\",\"price\":2.5,\"shop\":{\"id\":\"7\"},\"none\":null}");
        assertEquals("sword", params.getString("name"));
        assertEquals(2.5, params.getDouble("price"), 0.0);
        assertEquals("7", params.getParamsObject("shop").getString("id"));
        assertEquals("sword", params.getStringParams().getString("name"));
        assertFalse(params.has("none"));
        assertEquals("", params.getString("missing"));
        assertEquals(0.0, params.getDouble("missing"), 0.0);
        assertNull(params.getParamsObject("name"));
        assertNull(UnityParams.parse("not json"));
        // the player's class name is hidden: no Unity activity is found
        assertNull(UnityReflection.GetUnityActivity());
    }
}
