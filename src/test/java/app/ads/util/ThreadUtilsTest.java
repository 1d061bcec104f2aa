/*
 * Checks that the ThreadUtils and MainThreadUtils helpers hand work to the main looper.
 * Robolectric's paused looper runs a posted task only when the test idles it or advances its
 * clock.
 */
package app.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreadUtilsTest {

    @Test
    public void postsRunOnTheMainLooperInOrderAndAfterTheirDelay() {
        List<String> ran = new ArrayList<>();
        ThreadUtils.postDelayed2(() -> ran.add("late"), 1000);
        ThreadUtils.post3(() -> ran.add("now"));
        // Nothing runs at post time, not even the undelayed task. idle then runs only what is due,
        // so the 1000 ms task waits until the clock moves forward.
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("now"), ran);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(List.of("now", "late"), ran);
        assertEquals(Looper.getMainLooper(), ThreadUtils.getMainHandler().getLooper());
    }

    @Test
    public void runOnMainThreadRunsInlineOnMainAndPostsFromOtherThreads() throws Exception {
        List<Thread> ranOn = new ArrayList<>();
        // On the main thread the task runs inline, before the call returns.
        MainThreadUtils.runOnMainThread(() -> ranOn.add(Thread.currentThread()));
        assertEquals(1, ranOn.size());

        // From a worker thread the task is posted, not run. It appears only after the main looper
        // is idled, and it then runs on the main thread.
        Thread worker = new Thread(() -> MainThreadUtils.runOnMainThread(() -> ranOn.add(Thread.currentThread())));
        worker.start();
        worker.join();
        assertEquals(1, ranOn.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ranOn.size());
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get(1));
    }
}
