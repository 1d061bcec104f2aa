package ad.stats.report;

import android.app.Activity;
import android.view.View;

import ad.adapter.base.AdCallback;
import app.config.remote.AppConfigManager;

/** Which ad is on screen now, and how many ads were shown; and the cover a splash without a host goes over. */
public class AppHolder {
    public static final AppHolder instance = new AppHolder();
    public static int shownCount;
    /** The ad shown last (null for an ad the game didn't number). */
    public static AdCallback current;

    public static AppHolder sharedInstance() {
        return instance;
    }

    /** The program's own splash view, under a splash ad that has no host. */
    public View secondaryView(Activity activity, boolean customStyle) {
        return activity == null ? null : AppConfigManager.getInstance().createView(activity, customStyle);
    }

    public static synchronized void markShown() {
        shownCount++;
    }

    public static void trackShown(AdCallback ad) {
        current = ad;
    }
}
