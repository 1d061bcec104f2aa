package app.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.display.insets.SafeAreaUtils;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndFilesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    public void screenAndSafeAreaOfAVisibleActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IpRange size = DeviceUtils.getScreenSize(activity);
        assertEquals(400, size.getStart());
        assertTrue(size.getEnd() > 0 && size.getEnd() <= 700);
        Rect safe = SafeAreaUtils.getSafeArea(activity);
        assertEquals(400, safe.width());
        assertEquals(safe, DeviceUtils.getVisibleFrame(activity));
        assertFalse(DeviceUtils.isWindowVisible(activity));
        assertFalse(DeviceUtils2.isLargeScreen(activity));
        assertEquals(0, DimensionUtils.getResourceDimenPx(activity));
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void largeScreens() {
        assertTrue(DeviceUtils2.isLargeScreen(app));
        assertEquals(2.33, DeviceUtils2.divideScale(7, 3, 2), 1e-9);
        assertEquals(0.67, DeviceUtils2.divideScale(2, 3, 2), 1e-9);
        assertEquals("", DeviceUtils2.getMetaDataString(app, "absent"));
    }

    @Test
    public void processInfo() {
        assertEquals("", ProcessUtils.getProcessNameByReflection(app));
        assertNotNull(DeviceUtils.getMacAddress());
    }

    @Test
    public void cacheCleanerDeletesFoldersOnly() throws Exception {
        File root = new File(app.getCacheDir(), "c1");
        File nested = new File(root, "a/b");
        assertTrue(nested.mkdirs());
        File file = new File(nested, "f.txt");
        new FileOutputStream(file).close();
        File lone = new File(app.getFilesDir(), "lone.txt");
        new FileOutputStream(lone).close();

        CacheCleaner.deleteRecursive(lone);
        assertTrue(lone.exists());
        CacheCleaner.deletePath(root.getPath());
        assertFalse(root.exists());
        File empty = new File(app.getCacheDir(), "empty");
        assertTrue(empty.mkdirs());
        CacheCleaner.deleteRecursive(empty);
        assertFalse(empty.exists());
        CacheCleaner.deleteRecursive(null);

        CacheCleaner.clearFilesDir(app);
        assertFalse(lone.exists());
    }

    @Test
    public void fileShareUtilsStartsTheInstallIntentForAFile() throws Exception {
        File apk = new File(app.getFilesDir(), "update.apk");
        new FileOutputStream(apk).close();
        FileShareUtils.openFile(app, apk);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.yh.tydzz.mi", intent.getData().getAuthority());
        assertTrue(intent.getData().getPath().endsWith("/update.apk"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        FileShareUtils.openFile(app, null);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void timeSyncUsesTheSyncedBaseOnceSynced() {
        TimeSync sync = new TimeSync();
        long now = System.currentTimeMillis();
        assertTrue(Math.abs(sync.currentDate().getTime() - now) < 1000);
        sync.syncElapsedBase = sync.elapsedRealtime() - 2000;
        sync.syncBaseMillis = 1_000_000L;
        assertEquals(1_002_000L, sync.currentDate().getTime(), 100);
    }
}
