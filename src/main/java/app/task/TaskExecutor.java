/*
 * Keeps three shared thread pools in a single instance and runs Task objects on the pool selected
 * by a numeric priority. postDelayed wraps a Runnable in a Task that sleeps for the delay on a
 * cached-pool thread, logs the task's code, and then runs the Runnable. post is the zero-delay
 * case of postDelayed.
 */
package app.task;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.util.LogUtils;

public class TaskExecutor {
    public ExecutorService fixedPool = null;
    public ExecutorService cachedPool = null;
    public ExecutorService singlePool = null;

    public TaskExecutor() {
        fixedPool = Executors.newFixedThreadPool(2);

        cachedPool = Executors.newCachedThreadPool();

        singlePool = Executors.newSingleThreadExecutor();
    }

    /**
     * INSTANCE and its three pools are created when this holder class is first initialized, which
     * the JVM does once and thread-safely.
     */
    public static final class SingletonHolder {
        public static final TaskExecutor INSTANCE = new TaskExecutor();

        public static TaskExecutor getInstance(){
            return INSTANCE;
        }
    }

    public static TaskExecutor getInstance(){
        return SingletonHolder.getInstance();
    }

    // 1 = single thread, 2 = cached pool, 3 = fixed pool; other values are ignored
    public void dispatch(Task task, int priority) {
        switch (priority) {
            case 1: {
                singlePool.execute(task);
                break;
            }
            case 2: {
                cachedPool.execute(task);
                break;
            }
            case 3: {
                fixedPool.execute(task);
                break;
            }
        }
    }

    /**
     * The wait uses Thread.sleep, so each call holds one cached-pool thread for the whole delay.
     * An interrupt ends the wait early, but the runnable still runs. A null runnable is dropped.
     */
    public void postDelayed(final Runnable runnable, final long delay) {
        if (runnable == null) {
            return;
        }
        Task task = new Task() {
            @Override
            public void doWork() {



                try {
                    Thread.sleep(delay);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 16) + getCode());


                runnable.run();
            }
        };
        // The code is the current time in whole seconds, truncated to int. For example, 5,999 ms
        // gives 5.
        task.setCode(new Long(System.currentTimeMillis() / 1000).intValue());
        executeCached(task);
    }

    public void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void executeCached(Task task) {
        dispatch(task, 2);
    }
}
