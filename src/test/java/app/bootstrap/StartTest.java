/*
 * Checks app startup under Robolectric, where the test application is an AccountLevelListener. It
 * covers how MainController tracks the application and activity lifecycle, and how a simulated
 * fresh process sets up the stores again and reloads ad keys into ResourceCache. It also checks
 * which implementations ComponentRegistry holds, and how StartupManager runs the listed
 * ModuleInitializer classes and signals finish after a delay. Several tests reset static state by
 * reflection or direct assignment before acting.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adapter.ads.source.impl.DefaultAdSource;
import app.ads.util.PrefsStore;
import app.ads.util.SharedPrefsUtils;
import app.net.stats.NoticeServiceImpl;
import app.pagecache.ResourceCache;
import app.registry.component.ComponentRegistry;
import app.sdk.impl.AnalyticsServiceImpl;
import startup.init.InitServiceImpl;
import startup.init.ModuleInitializer;
import startup.init.StartupManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void applicationStartSetsUpControllerAndStores() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application class, so startup has already run before
        // the test body begins.
        assertTrue(app instanceof AccountLevelListener);
        assertSame(app, MainController.getInstance().getApplication());
        assertTrue(MainController.getInstance2().isInitialized());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        // Creating an activity is enough to make it the latest one; it becomes the top activity
        // only once resumed. After destroy, no current activity remains.
        assertSame(controller.get(), MainController.getInstance().getLatestActivity());
        controller.start().resume();
        assertSame(controller.get(), MainController.getInstance2().getTopActivity());
        controller.pause().stop().destroy();
        assertNull(MainController.getInstance().getCurrentActivity());

        PrefsStore.putInt("launches", 3);
        assertEquals(3, PrefsStore.getInt("launches", 0));
        SharedPrefsUtils.putString2("p_", "k", "v");
        assertEquals("v", SharedPrefsUtils.getString("p_", "k", ""));
    }

    /** A new process: the stores are set up before the ad manager's attach reads the ad keys the last run kept. */
    @Test
    public void aNewStartReadsBackTheAdKeysTheLastRunKept() throws Exception {
        startNewProcess();
        // Each parsed key is kept in the stores. The second simulated start must therefore reload
        // both into the cache, split into their query fields.
        ResourceCache.parseKey("type=banner&id=1");
        ResourceCache.parseKey("type=video&id=2");
        startNewProcess();
        assertEquals("banner", ResourceCache.cache.get("type=banner&id=1").get("type"));
        assertEquals("2", ResourceCache.cache.get("type=video&id=2").get("id"));
    }

    /**
     * Fakes a process restart: it clears the memory cache, MMKV's static root and context,
     * PrefsStore's initialized flag and SharedPrefsUtils.prefs, and then runs attach as a launch
     * would.
     */
    private static void startNewProcess() throws Exception {
        ResourceCache.cache.clear();
        for (String name : new String[]{"rootDir", "appContext"}) {
            Field field = MMKV.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field initialized = PrefsStore.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        SharedPrefsUtils.prefs = null;
        // Attach runs last, so it starts from the cleared state and has to read the kept keys back
        // from storage.
        new AccountLevelListener().attachBaseContext(RuntimeEnvironment.getApplication().getBaseContext());
    }

    @Test
    public void componentRegistryHoldsWhatTheRegistriesServe() {
        assertTrue(ComponentRegistry.appStartupCallback instanceof InitServiceImpl);
        assertTrue(ComponentRegistry.serviceContract instanceof AnalyticsServiceImpl);
        assertTrue(ComponentRegistry.adFilter instanceof app.sdk.splash.AdTypeFilter);
        assertTrue(ComponentRegistry.noticeService instanceof NoticeServiceImpl);
        assertTrue(ComponentRegistry.adSource instanceof DefaultAdSource);
        // No event reporter and no startup callback is registered.
        assertNull(ComponentRegistry.eventReporter);
        assertNull(ComponentRegistry.startupCallback);
    }

    /**
     * RecordingInitializer fills this list so the test can see which context each init call
     * received.
     */
    public static final List<Context> initialized = new ArrayList<>();

    public static class RecordingInitializer extends ModuleInitializer {
        @Override
        public boolean init(Context context) {
            initialized.add(context);
            return true;
        }
    }

    @Test
    public void startupModulesRunAndSignalFinish() {
        StartupManager manager = StartupManager.getInstance();
        // StartTest is listed too, but it is not a ModuleInitializer, and loadInitializer rejects
        // it, so only one initializer is kept.
        StartupManager.processNames.add(RecordingInitializer.class.getName());
        StartupManager.processNames.add(StartTest.class.getName());
        try {
            // The flag is reset so that initStartup loads the modules again, even though
            // application start already ran.
            manager.initialized = false;
            manager.initializers.clear();
            initialized.clear();
            final int[] finished = {0};
            ComponentRegistry.appStartupCallback.startWithCallback(() -> finished[0]++);
            ComponentRegistry.appStartupCallback.initStartup(RuntimeEnvironment.getApplication());

            assertEquals(1, initialized.size());
            assertSame(RuntimeEnvironment.getApplication(), initialized.get(0));
            assertEquals(1, manager.initializers.size());
            assertFalse(manager.loadInitializer(StartTest.class.getName()));
            assertFalse(manager.loadInitializer(null));

            // The finish callback fires between 4 and 6 seconds after startup: not at 4 s, and
            // once by 6 s. A later reportStep(1) does not fire it again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertEquals(0, finished[0]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertEquals(1, finished[0]);
            manager.reportStep(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, finished[0]);
        } finally {
            StartupManager.processNames.remove(RecordingInitializer.class.getName());
            StartupManager.processNames.remove(StartTest.class.getName());
        }
    }
}
