/*
 * Maps each full-screen call one to one onto an inherited native-ad step, so loading, showing,
 * closing and releasing behave exactly as for feed ads.
 */
package app.ad;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;

/** Full-screen (interstitial) native ads: loaded and shown as native ads are. */
public class FullScreenAdManager extends FeedAdManager {

    /**
     * Always true; nothing here turns it off.
     */
    public boolean isEnabled() {
        return true;
    }

    public void recycle(AdCallback callback) {
        loadByType(callback);
    }

    public void showAd(AdCallback callback, AdHost host) {
        onAdRefresh(callback, host);
    }

    public void dismiss(AdCallback callback) {
        recycleAd(callback);
    }

    public void destroy(AdCallback callback) {
        release(callback);
    }
}
