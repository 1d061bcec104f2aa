package app.ad;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;

/** Native template ads: loaded and shown as native ads are; a closed one is loaded again for next time. */
public class TemplateAdManager extends FeedAdManager {

    public void recycle(AdCallback callback) {
        loadByType(callback);
    }

    public void show(AdCallback callback, AdHost host) {
        onAdRefresh(callback, host);
    }

    public void reload(AdCallback callback) {
        recycleAd(callback);
        release(callback);
        loadByType(callback);
    }
}
