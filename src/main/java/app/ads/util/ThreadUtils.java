/*
 * Posts runnables, at once or after a delay, to one shared Handler built by MainHandlerFactory;
 * post3 and postDelayed2 are plain aliases.
 */
package app.ads.util;

import android.os.Handler;

public class ThreadUtils {

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getMainHandler().postDelayed(runnable, delayMillis);
    }

    public static Handler getMainHandler() {
        return HandlerHolder.getMainHandler();
    }

    public static void post(Runnable runnable) {
        getMainHandler().post(runnable);
    }

    public static void post3(Runnable runnable) {
        post(runnable);
    }

    public static void postDelayed2(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static class HandlerHolder {
        /**
         * Built once, when HandlerHolder is first initialised, which the first post call triggers.
         */
        public static final Handler mainHandler = app.ads.MainHandlerFactory.createMainHandler();

        public static Handler getMainHandler() {
            return mainHandler;
        }
    }
}
