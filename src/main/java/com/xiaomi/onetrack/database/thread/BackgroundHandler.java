/*
 * Runs posted tasks one after another, in posting order, on a single background HandlerThread
 * created on first use.
 */
package com.xiaomi.onetrack.database.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundHandler {
    private static final String tag = Base64DecryptUtils.decrypt(new byte[0], 202);
    private static String threadName = HexDecryptUtils.decrypt(new byte[0], 18);
    private static Handler handler = null;

    private static void ensureHandler() {
        // The unlocked check skips locking once the handler exists, and the second check inside
        // the lock keeps two racing callers from starting two threads.
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    // getLooper waits until the new thread has prepared its looper.
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable runnable) {
        ensureHandler();
        handler.post(runnable);
    }
}
