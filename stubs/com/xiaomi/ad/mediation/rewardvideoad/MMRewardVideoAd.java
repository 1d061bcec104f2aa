// Stand-in for the ad network's (MiMo) reward video: show puts a plain view over the activity and plays the
// video through (shown, complete, reward, closed); a test sets skip to have the player skip it (shown, skipped,
// closed).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMRewardVideoAd {
    /** Set by a test: the next video shown is skipped. */
    public static boolean skip;
    public final MMAdConfig config;
    public RewardVideoAdInteractionListener listener;
    public boolean destroyed;

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("Video");
        activity.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        listener.onAdShown(this);
        if (skip) {
            skip = false;
            listener.onAdVideoSkipped(this);
        } else {
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward(config.rewardName, config.rewardCount));
        }
        ((ViewGroup) view.getParent()).removeView(view);
        listener.onAdClosed(this);
    }

    public void destroy() {
        destroyed = true;
    }

    public interface RewardVideoAdInteractionListener {
        void onAdError(MMRewardVideoAd ad, com.xiaomi.ad.mediation.MMAdError error);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);
    }
}
