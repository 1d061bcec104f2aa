/*
 * Forwards ad callback lifecycle calls to the shared AdInfo instance and to the callback itself:
 * attach loads with a host, finish ends the callback and reports its id to AdManager, and release
 * hands cleanup to the callback.
 */
package app.ad;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdManager;
import app.ad.splash.AdInfo;

public class AdHelper {

    /**
     * The arguments are ignored and the result is always true.
     */
    public boolean checkPermissions(String... strArr) {
        return true;
    }

    public void attach(AdCallback adCallback, AdHost adHost) {
        AdInfo.getInstance().load(adCallback, adHost);
    }

    public void finish(AdCallback adCallback) {
        // A null callback is skipped, so nothing is reported.
        if (adCallback != null) {
            adCallback.finish();
            AdManager.sharedInstance().reportAdRequest(adCallback.getAdId());
        }
    }

    public void addListener(AdCallback adCallback) {
        AdInfo.getInstance().clear(adCallback);
    }

    public void removeListener(AdCallback adCallback) {
        AdInfo.getInstance().load(adCallback);
    }

    public void release(AdCallback adCallback) {
        adCallback.release();
    }

}
