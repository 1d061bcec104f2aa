/*
 * Uses the same lazy single-thread pattern as BackgroundHandler, without logging. The first post
 * starts a named HandlerThread, and every Runnable then runs on its looper in post order.
 */
package com.xiaomi.onetrack.config2;

import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class WorkerHandler {

    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 51);

    private static Handler handler;

    private static final String logTag = Base64DecryptUtils.decrypt(new byte[]{}, 82);

    /**
     * Private, so post is the only entry point, and it always creates the handler before using it.
     */
    private static void ensureHandler() {
        if (handler == null) {
            synchronized (WorkerHandler.class) {
                if (handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable action) {
        ensureHandler();
        handler.post(action);
    }

}
