/*
 * A singleton that forwards its front-activity and context queries to MainController, and keeps
 * the listeners it is given.
 */
package app.sdk.util.app.tracker;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

import app.bootstrap.MainController;

/** The activity in front and the program's context, for the channel; and the listeners it registers. */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    /**
     * Copy-on-write lets listeners be added while another thread iterates the list; adding the
     * same listener twice keeps two entries.
     */
    public final CopyOnWriteArrayList<ResultCallback> adListeners = new CopyOnWriteArrayList<>();

    public static ActivityTracker getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        return MainController.getInstance().getTopActivity();
    }

    public Context getContext() {
        return MainController.getInstance().getContext();
    }

    public void addAdListener(ResultCallback listener) {
        adListeners.add(listener);
    }

    /**
     * Receives a single int code from whoever invokes the listeners.
     */
    public interface ResultCallback {
        void onResult(int code);
    }
}
