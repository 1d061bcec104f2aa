package ad.adapter.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import ad.sdk.core.adapter.AdTemplateView;

/**
 * An ad network's adapter as the ad manager drives it: named in config, set going with the application and the
 * activity, asked to load, check, open, close and clear ads. What a network doesn't do is a no-op here.
 */
public abstract class BaseAdAdapter {
    public Activity activity;

    /** The adapter's name, as the ad records name their source. */
    public abstract String getName();

    /** Called once the manager made the adapter; false leaves it out. */
    public boolean init(Activity activity) {
        this.activity = activity;
        return true;
    }

    public void applicationAttachBaseContext(Application application, Context base) {
    }

    public void applicationOnCreate(Application application) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void loadAD(AdCallback ad) {
    }

    public void checkAD(AdCallback ad) {
    }

    public void openAD(AdCallback ad, AdHost host) {
    }

    public void closeAD(AdCallback ad) {
    }

    public void clearTimeOutAd(AdCallback ad) {
    }

    public void loadAdSource(AdTemplateView source) {
    }

    public void openSplash(String adId, String bgColor, String imagePath, String logoPath) {
    }
}
