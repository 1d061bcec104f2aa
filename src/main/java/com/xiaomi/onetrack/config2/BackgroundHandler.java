/*
 * Lazily starts one named HandlerThread and posts Runnables to its looper, so queued work runs one
 * task at a time, in post order, off the calling thread. post always calls ensureHandler before
 * using the handler. Both log the calling thread's id.
 */
package com.xiaomi.onetrack.config2;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class BackgroundHandler {

    private static String threadName = HexDecryptUtils.decrypt(new byte[]{}, 65);

    private static Handler handler;

    private static final String logTag = HexDecryptUtils.decrypt(new byte[]{}, 21);

    public static void ensureHandler() {
        // The unsynchronized check skips the lock once the handler exists. The second check inside
        // the lock stops two racing callers from each starting a thread.
        if (handler == null) {
            synchronized (BackgroundHandler.class) {
                if (handler == null) {
                    Log.d(HexDecryptUtils.decrypt(new byte[]{}, 78),
                            HexDecryptUtils.decrypt(new byte[]{}, 25) + Thread.currentThread().getId());
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void post(Runnable action) {
        Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 95),
                Base64DecryptUtils.decrypt(new byte[]{}, 66) + Thread.currentThread().getId());
        ensureHandler();
        handler.post(action);
    }

}
