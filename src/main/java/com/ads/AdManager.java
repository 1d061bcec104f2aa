package com.ads;

import ad.adapter.base.AdCallback;
import ad.sdk.core.adapter.ActivityEventHandler;

/** Whether the ad manager holds an ad for that unit that is ready to show. */
public class AdManager {

    public static boolean hasAd(String unitId) {
        for (AdCallback ad : ActivityEventHandler.getManager().queryAds(unitId)) {
            if (ad.isReady()) {
                return true;
            }
        }
        return false;
    }
}
