/*
 * Plain JUnit tests of TaskExecutor. dispatch runs a Task on a pool thread for priorities 1 to 3,
 * calling the listener's start before doWork and its end after. Priority 4 is not run at all.
 * postDelayed runs a Runnable on another thread no sooner than its delay.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TaskExecutorTest {

    /**
     * Records "start", "work:" plus the worker thread's name, and "end", then releases the latch
     * from onTaskEnd so the test can wait for the whole sequence.
     */
    private static Task recording(List<String> events, CountDownLatch done) {
        Task task = new Task() {
            @Override
            public void doWork() {
                events.add("work:" + Thread.currentThread().getName());
            }
        };
        task.listener = new TaskCallback() {
            @Override
            public void onTaskStart(Task t) {
                events.add("start");
            }

            @Override
            public void onTaskEnd(Task t) {
                events.add("end");
                done.countDown();
            }
        };
        return task;
    }

    @Test
    public void dispatchRunsTasksOnPoolThreadsAndIgnoresUnknownPriority() throws Exception {
        TaskExecutor executor = TaskExecutor.getInstance();
        for (int priority = 1; priority <= 3; priority++) {
            List<String> events = Collections.synchronizedList(new ArrayList<>());
            CountDownLatch done = new CountDownLatch(1);
            executor.dispatch(recording(events, done), priority);
            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals("start", events.get(0));
            // The "pool-" prefix is the default thread naming of java.util.concurrent executors,
            // showing that the work ran on a pool thread.
            assertTrue(events.get(1).startsWith("work:pool-"));
            assertEquals("end", events.get(2));
        }
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch done = new CountDownLatch(1);
        // Priority 4 never starts: within 300 ms the latch is not released and not even "start" is
        // recorded.
        executor.dispatch(recording(events, done), 4);
        assertFalse(done.await(300, TimeUnit.MILLISECONDS));
        assertTrue(events.isEmpty());
    }

    @Test
    public void postDelayedWaitsThenRunsOffTheCallingThread() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        long[] ranAt = new long[1];
        Thread[] ranOn = new Thread[1];
        long start = System.currentTimeMillis();
        TaskExecutor.getInstance().postDelayed(() -> {
            ranAt[0] = System.currentTimeMillis();
            ranOn[0] = Thread.currentThread();
            done.countDown();
        }, 200);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // The runnable ran at least 200 ms after posting, and not on the test thread.
        assertTrue(ranAt[0] - start >= 200);
        assertNotEquals(Thread.currentThread(), ranOn[0]);
        // a null runnable is dropped
        TaskExecutor.getInstance().post(null);
    }
}
