/*
 * Runs a task immediately when already on the main looper, otherwise hands it to
 * ThreadUtils.post3.
 */
package app.ads.util;

import android.os.Looper;

public class MainThreadUtils {
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadUtils.post3(runnable);
        }
    }
}
