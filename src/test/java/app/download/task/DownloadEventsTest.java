/*
 * Checks that CacheTaskManager, fed by posts to the default EventBus, passes each EventRecord only
 * to the listener registered for the same task id, and that its cache root is the app's external
 * cache directory.
 */
package app.download.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadEventsTest {

    @Test
    public void workerEventsReachTheListenerOfTheirTaskOnly() {
        Context context = RuntimeEnvironment.getApplication();
        CacheTaskManager manager = CacheTaskManager.getInstance(context);
        List<String> heard = new ArrayList<>();
        // This listener is for task 7 only, so the post for task 8 must not reach it.
        manager.registerListener(7L, e -> heard.add(e.getTaskId() + ":" + e.getCode() + ":" + e.getLabel()));
        // What the download worker posts as it runs: progress, then done with the file's path.
        EventBus.getDefault().post(new EventRecord(7L, 1, 40, 4096L));
        EventBus.getDefault().post(new EventRecord(8L, 2, "/other"));
        EventBus.getDefault().post(new EventRecord(7L, 2, "/cache/game.apk"));
        // The progress record has no label, so it prints null; the done record carries the path as
        // its label.
        assertEquals("[7:1:null, 7:2:/cache/game.apk]", heard.toString());
        // The cache root is the external cache directory's path, not the internal cache directory.
        assertEquals(context.getExternalCacheDir().getPath(), manager.getCacheRoot(context));

    }
}
