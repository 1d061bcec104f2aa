package app.ad;

import app.core.ad.entity.AdCallback;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdManager;

public class AdHelper {

    public boolean checkPermissions(String... strArr) {
        return true;
    }

    public void attach(AdCallback adCallback, AdHost adHost) {
        AdInfo.destroy().attach(adCallback, adHost);
    }

    public void finish(AdCallback adCallback) {
        if (adCallback != null) {
            adCallback.finish();
            AdManager.sharedInstance().reportAdRequest(adCallback.getAdId());
        }
    }

    public void addListener(AdCallback adCallback) {
        AdInfo.destroy().addListener(adCallback);
    }

    public void removeListener(AdCallback adCallback) {
        AdInfo.destroy().removeListener(adCallback);
    }

    public void release(AdCallback adCallback) {
        adCallback.release();
    }

}
