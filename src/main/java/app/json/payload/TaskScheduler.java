/*
 * Drives periodic uploads through ReportSender on a Handler bound to the main thread's looper.
 */
package app.json.payload;

import android.os.Handler;
import android.os.Looper;

import app.database.ReportSender;

/** Uploads the queued events once a minute while scheduled. */
public class TaskScheduler {
    public static final long PERIOD_MILLIS = 60_000L;
    public static TaskScheduler instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable upload = new Runnable() {
        @Override
        public void run() {
            ReportSender.getInstance().upload();
            // Reposting itself after each upload keeps the cycle going until cancel removes it.
            handler.postDelayed(this, PERIOD_MILLIS);
        }
    };

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void schedule() {
        // Removing first means that calling schedule twice restarts the one-minute wait instead of
        // running two cycles.
        handler.removeCallbacks(upload);
        handler.postDelayed(upload, PERIOD_MILLIS);
    }

    public void cancel() {
        handler.removeCallbacks(upload);
    }
}
