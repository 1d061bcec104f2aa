/*
 * Hands each task to one shared cached thread pool, which reuses idle threads and starts new ones
 * when all are busy.
 */
package com.xiaomi.onetrack.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The tracker's background work. */
public class TaskExecutor {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
