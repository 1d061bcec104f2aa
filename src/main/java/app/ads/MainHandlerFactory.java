/*
 * Makes Handlers whose posted work runs on the main (UI) thread.
 */
package app.ads;

import android.os.Handler;
import android.os.Looper;

public class MainHandlerFactory {
    public static Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
