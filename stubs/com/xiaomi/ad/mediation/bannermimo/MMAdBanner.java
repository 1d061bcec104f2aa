// Stand-in for the ad network's (MiMo) banner loader: a load answers with one banner, or the test's loadError.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MMAdBanner {
    public final Context context;
    public final String unitId;

    public MMAdBanner(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void onCreate() {
    }

    /**
     * Here the listener hears back before load returns and no request goes out, whereas the real
     * SDK answers after fetching an ad.
     */
    public void load(MMAdConfig config, BannerAdListener listener) {
        if (MiMoNewSdk.loadError != null) {
            listener.onBannerAdLoadError(MiMoNewSdk.loadError);
        } else {
            listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, unitId)));
        }
    }

    public String generateTriggerId() {
        return UUID.randomUUID().toString();
    }

    public interface BannerAdListener {
        void onBannerAdLoadError(com.xiaomi.ad.mediation.MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
