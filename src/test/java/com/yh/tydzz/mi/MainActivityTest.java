/*
 * Starts the app the way Android does and checks what its lifecycle reaches. The first test
 * resolves the launcher activity from the manifest, runs it to RESUMED, prints the services it
 * reached and saves a screenshot. The second test registers recorders with the social manager, ad
 * manager, pay agent and hub, drives MainActivity through pause, new intent, rotation, state save
 * and destroy, and checks the exact order of their calls. The third test runs
 * DeeplinkActivityDelegate directly. The shared singletons these tests change are restored in
 * finally blocks.
 */
package com.yh.tydzz.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bh.pay.PayChannel;
import com.torletor.sdk.SocialManager;
import com.torletor.sdk.SocialManagerTest;

import ad.adapter.base.AdCallback;
import ad.adapter.base.BaseAdAdapter;
import ad.sdk.core.adapter.ActivityEventHandler;
import app.ad.ActionDispatcher;
import app.ad.MiMoInitializer;
import app.bootstrap.MainController;
import app.bootstrap.StatsReporter;
import app.cdkey.dialog.DeeplinkActivityDelegate;
import app.cdkey.dialog.DeeplinkManager;
import app.config.remote.AppConfigManager;
import app.core.startup.PlayTimeTracker;
import app.core.startup.AnalyticsSdk;
import app.dialog.PayAgent;
import app.dialog.PayConfig;
import app.registry.component.ComponentRegistry;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The program's start, as Android does it: the manifest's application, then its launcher activity through its
     * lifecycle. Prints what the start set going and saves a screenshot (target/screenshots/main.png).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void programStartsFromTheManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry; the next line checks that it names
        // MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() runs create, start, resume and makes the window visible.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        assertSame(main, MainController.getInstance().getTopActivity());
        assertEquals(Lifecycle.State.RESUMED, main.getLifecycle().getCurrentState());
        assertSame(app, ActivityEventHandler.getManager().getApplication());
        // The start leaves StatsReporter at stage 4.
        assertEquals(4, StatsReporter.stage);

        // The prints carry no assertions; they only show what the start set going.
        System.out.println("application: " + app.getClass().getName());
        System.out.println("services reached: hub " + ComponentRegistry.countdownCallback.getClass().getName()
                + ", analytics " + ComponentRegistry.adSdkHolder.getClass().getName()
                + ", social " + ComponentRegistry.lifecycleCallback.getClass().getName()
                + ", start-up " + ComponentRegistry.appStartupCallback.getClass().getName()
                + ", ad filter " + ComponentRegistry.adFilter.getClass().getName());
        System.out.println("current activity: " + MainController.getInstance().getCurrentActivity());
        System.out.println("lifecycle: " + main.getLifecycle().getCurrentState());

        View screen = main.getWindow().getDecorView();
        // Math.max keeps each side at least 1, because createBitmap rejects a width or height of
        // zero, which a decor view that was not laid out can report.
        Bitmap shot = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The relative path resolves against the working directory. mkdirs' result is ignored
        // because an existing directory is fine.
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "main.png"))) {
            // PNG is lossless, so the quality of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(dir, "main.png").getAbsolutePath());
    }

    @Test
    public void lifecycleReachesTheAdManagerPaymentAndHubAndTheDelegateFollows() throws Exception {
        // One list shared by every recorder, so the final assertion fixes the order across all
        // collaborators.
        List<String> calls = new ArrayList<>();
        Bundle saved = new Bundle();
        SocialManagerTest.TestAgent agent = new SocialManagerTest.TestAgent() {
            public void onConfigurationChanged(Activity activity, Configuration newConfig) {
                calls.add("social rotated " + newConfig.orientation);
            }

            // Records whether the bundle passed in is the same object the test hands to
            // saveInstanceState.
            public void onSaveInstanceState(Activity activity, Bundle outState) {
                calls.add("social saved " + (outState == saved));
            }
        };
        // The agents list is private, so reflection is used to add the recorder. It is taken out
        // again in the finally block.
        Field agents = SocialManager.class.getDeclaredField("agents");
        agents.setAccessible(true);
        @SuppressWarnings("unchecked")
        List<Object> socialAgents = (List<Object>) agents.get(SocialManager.getInstance());
        socialAgents.add(agent);
        BaseAdAdapter adapter = new BaseAdAdapter() {
            public String getName() {
                return "recorder";
            }

            public void onResume() {
                calls.add("resume");
            }

            public void onPause() {
                calls.add("pause");
            }

            public void onDestroy() {
                calls.add("ads destroy");
            }
        };
        // Channels are keyed by pay type; the 99 returned here is the key removed on cleanup.
        PayChannel channel = new PayChannel() {
            public int getPayAttribute() {
                return 0;
            }

            public boolean init(Context context) {
                return true;
            }

            public String getFeeInfoFileName() {
                return null;
            }

            public int getPayType() {
                return 99;
            }

            public void pay(Activity activity, PayConfig payRequest) {
            }

            public void onStart(Activity activity) {
                calls.add("pay start");
            }

            public void onDestroy(Activity activity) {
                calls.add("pay destroy");
            }
        };
        // the hub stops its session trackers when the configured page leaves
        AppConfigManager.getInstance().valueMap.put("pageName", "MainActivity");
        // stop records "hub stop" so the order of the teardown can be checked.
        AnalyticsSdk.shared().trackers.put(99, new PlayTimeTracker() {
            public void stop() {
                calls.add("hub stop");
            }
        });
        // Registered before the activity is built, so create, start and resume already reach the
        // recorders.
        ActivityEventHandler.getManager().adSources.add(adapter);
        PayAgent.getInstance().registerChannel(channel);
        try {
            // setup records "pay start" then "resume".
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Pausing leaves the activity STARTED and records "pause".
            controller.pause();
            assertEquals(Lifecycle.State.STARTED, controller.get().getLifecycle().getCurrentState());
            Intent deeplink = new Intent(controller.get(), MainActivity.class)
                    .setData(Uri.parse("game://open?room=7")).putExtra("from", "push");
            // The new intent is delivered while the activity is paused, then resume records
            // "resume". The intent replaces the old one, and its query (room=7) and extra
            // (from=push) become deeplink parameters.
            controller.newIntent(deeplink).resume();
            assertSame(deeplink, controller.get().getIntent());
            assertEquals("7", DeeplinkManager.getInstance().deeplinkParams.get("room"));
            assertEquals("push", DeeplinkManager.getInstance().deeplinkParams.get("from"));
            // the manifest lets the activity handle rotation itself
            Configuration rotated = new Configuration(controller.get().getResources().getConfiguration());
            rotated.orientation = Configuration.ORIENTATION_LANDSCAPE;
            // The activity is not recreated, so the same recorders see "social rotated 2", with 2
            // being ORIENTATION_LANDSCAPE, and then "social saved true".
            controller.configurationChange(rotated).saveInstanceState(saved);
            // The pause records "pause". The destroy then reaches the hub, the pay channel and the
            // ad manager in that order.
            controller.pause().stop().destroy();
            assertEquals(Lifecycle.State.DESTROYED, controller.get().getLifecycle().getCurrentState());
            assertEquals(List.of("pay start", "resume", "pause", "resume", "social rotated 2", "social saved true",
                    "pause", "hub stop", "pay destroy", "ads destroy"), calls);
        } finally {
            // Restores every shared singleton, so other tests see no recorders and no configured
            // page name.
            socialAgents.remove(agent);
            ActivityEventHandler.getManager().adSources.remove(adapter);
            PayAgent.getInstance().channels.remove(99);
            AnalyticsSdk.shared().trackers.remove(99);
            AppConfigManager.getInstance().valueMap.remove("pageName");
        }
    }

    @Test
    public void deeplinkExtrasBecomeStringsAndTheHideFlagHoldsBackPendingLoads() {
        // A plain Activity is enough to serve as the context for the intents.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The supplier returns null; parsing needs nothing from it.
        DeeplinkActivityDelegate delegate = new DeeplinkActivityDelegate(() -> null);
        Bundle extras = new Bundle();
        extras.putString("name", "a");
        extras.putLong("time", 5L);
        extras.putInt("level", 3);
        extras.putBoolean("vip", true);
        extras.putString("hideAd", "1");
        Intent intent = new Intent(activity, MainActivity.class).putExtras(extras)
                .setData(Uri.parse("game://x?level=4&q=z"));
        // Each extra is turned into a string (5L becomes "5", true becomes "true"). The query is
        // applied after the extras: the query's level=4 replaces the extra's 3.
        delegate.parseDeeplinkParams(intent);
        HashMap<String, String> params = DeeplinkManager.getInstance().deeplinkParams;
        assertEquals("a", params.get("name"));
        assertEquals("5", params.get("time"));
        assertEquals("4", params.get("level"));
        assertEquals("true", params.get("vip"));
        assertEquals("z", params.get("q"));
        // a link without extras still gives its query
        delegate.parseDeeplinkParams(new Intent(activity, MainActivity.class).setData(Uri.parse("game://x?hideAd=1&room=9")));
        // The query alone fills the parameters; room 9 comes from the link.
        assertEquals("9", DeeplinkManager.getInstance().deeplinkParams.get("room"));

        // Sets up the MiMo initializer that showAdIfAllowed works with; it is reset in the finally
        // block.
        MiMoInitializer.getInstance().initSdk("app", null);
        // Clearing the instance gives a fresh dispatcher with exactly one pending callback.
        ActionDispatcher.instance = null;
        ActionDispatcher.getInstance().pendingCallbacks.put("1", new AdCallback());
        try {
            // With the hide flag as the parses left it, a true call keeps the pending callback. A
            // false call keeps it even with the flag at 0. Only true together with a flag of 0
            // clears it.
            delegate.showAdIfAllowed(true);
            assertEquals(1, ActionDispatcher.getInstance().pendingCallbacks.size());
            DeeplinkManager.getInstance().hideAdFlag = 0;
            delegate.showAdIfAllowed(false);
            assertEquals(1, ActionDispatcher.getInstance().pendingCallbacks.size());
            delegate.showAdIfAllowed(true);
            assertTrue(ActionDispatcher.getInstance().pendingCallbacks.isEmpty());
        } finally {
            // Resets the static instances and the deeplink parameters, so later tests start from
            // scratch.
            MiMoInitializer.instance = null;
            ActionDispatcher.instance = null;
            DeeplinkManager.getInstance().setDeeplinkParams(new HashMap<>());
        }
        // The delegate has a lifecycle even though it was never attached to an activity.
        assertNotNull(delegate.getLifecycle());
    }
}
