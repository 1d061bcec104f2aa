// Stand-in for the ad network's (MiMo) reward video loader: a load answers with one video, or the test's loadError.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {
    public final String unitId;

    public MMAdRewardVideo(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (MiMoNewSdk.loadError != null) {
            listener.onRewardVideoAdLoadError(MiMoNewSdk.loadError);
        } else {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config));
        }
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
