/*
 * Runs the device, file and time helpers inside Robolectric's simulated Android environment
 * against the test application. Screen tests pin the display with resource qualifiers. File tests
 * create real files in the app's cache and files directories and then check what CacheCleaner
 * leaves behind. The sharing test reads back the activity intents recorded by the shadow
 * application, including one started by a notification broadcast once the main looper is drained.
 */
package app.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;

import com.receiver.NotificationReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app.display.insets.SafeAreaUtils;
import app.notification.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndFilesTest {
    /**
     * The simulated application supplies the cache and files directories and is the context passed
     * to most helpers below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(qualifiers = "w400dp-h700dp-mdpi")
    public void screenAndSafeAreaOfAVisibleActivity() throws Exception {
        // setup() carries the activity through create, start, resume and visible, so it has a
        // window sized by the qualifiers.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The width is exact, since 400 dp at mdpi is 400 px; the height is only checked to lie in
        // (0, 700], because bars may take part of the 700.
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
        // The third argument acts as a count of decimal places: 7/3 gives 2.33, and 2/3 gives
        // 0.67, so the last digit is rounded rather than cut off.
        assertEquals(2.33, DeviceUtils2.divideScale(7, 3, 2), 1e-9);
        assertEquals(0.67, DeviceUtils2.divideScale(2, 3, 2), 1e-9);
        // A missing meta-data key yields the empty string rather than null.
        assertEquals("", DeviceUtils2.getMetaDataString(app, "absent"));
    }

    @Test
    public void processInfo() {
        // The reflective lookup finds no process name here, and an empty string comes back.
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

        // A plain file passed to deleteRecursive survives, so only directories are removed.
        // deletePath then takes the whole nested tree, including the file inside it.
        CacheCleaner.deleteRecursive(lone);
        assertTrue(lone.exists());
        CacheCleaner.deletePath(root.getPath());
        assertFalse(root.exists());
        File empty = new File(app.getCacheDir(), "empty");
        assertTrue(empty.mkdirs());
        CacheCleaner.deleteRecursive(empty);
        assertFalse(empty.exists());
        // A null argument must return without throwing.
        CacheCleaner.deleteRecursive(null);

        // clearFilesDir does remove plain files in the files directory, as the lone file
        // disappears.
        CacheCleaner.clearFilesDir(app);
        assertFalse(lone.exists());
    }

    @Test
    public void fileShareUtilsAndTheDownloadNotificationTapStartTheInstallIntent() throws Exception {
        File apk = new File(app.getFilesDir(), "update.apk");
        new FileOutputStream(apk).close();
        // openFile starts an activity through a content URI. The new-task flag is needed because
        // the context is the application rather than an activity, and the read grant lets the
        // receiving app open the URI.
        FileShareUtils.openFile(app, apk);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("content", intent.getData().getScheme());
        assertEquals("com.yh.tydzz.mi", intent.getData().getAuthority());
        assertTrue(intent.getData().getPath().endsWith("/update.apk"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // A null file starts nothing.
        FileShareUtils.openFile(app, null);
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // a tap on the download's notification: its pending intent's broadcast reaches the declared receiver,
        // built as NotificationHelper builds it (its action and extra names are hidden, empty here)
        NotificationHelper.getInstance(app).downloadedFiles.put("update", apk);
        // The request code and flags only have to make a valid PendingIntent. send() queues the
        // broadcast, and idling the main looper delivers it to the receiver, which finds "update"
        // in downloadedFiles and opens that file.
        Intent tap = new Intent(app, NotificationReceiver.class).setAction("").putExtra("", "update");
        PendingIntent.getBroadcast(app, 7, tap, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE).send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedActivity().getData().getPath().endsWith("/update.apk"));
    }

    @Test
    public void timeSyncUsesTheSyncedBaseOnceSynced() {
        TimeSync sync = new TimeSync();
        long now = System.currentTimeMillis();
        // Before any sync, currentDate follows the system clock.
        assertTrue(Math.abs(sync.currentDate().getTime() - now) < 1000);
        // Faking a sync taken 2000 ms ago at base time 1,000,000 ms means currentDate should read
        // 1,000,000 + 2000 = 1,002,000, within 100 ms.
        sync.syncElapsedBase = sync.elapsedRealtime() - 2000;
        sync.syncBaseMillis = 1_000_000L;
        assertEquals(1_002_000L, sync.currentDate().getTime(), 100);
    }
}
