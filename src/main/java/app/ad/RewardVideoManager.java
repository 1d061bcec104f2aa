/*
 * Loads and shows rewarded video ads through the mediation SDK's reward video classes and reports
 * each stage to an AdCallback. loadAd builds a config sized for the configured screen orientation
 * and, once loading succeeds, caches the ad in the ads map under the callback's id. showAd later
 * looks the ad up by that same id, so a load for an id must have succeeded before it can be
 * played. During playback, completion or reward events set the rewarded flag, and closing the ad
 * calls finishAd, which turns that flag into success or failure, signals finish and drops the
 * cache entry.
 */
package app.ad;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.stats.report.AppHolder;
import app.config.remote.AppConfigManager;
import app.bootstrap.MainController;
import app.ads.util.LogUtils;

public class RewardVideoManager {

    /**
     * Prefix added to the front of every log message this class writes.
     */
    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 89);
    /**
     * One flag for the whole instance, not one per ad. showAd clears it before playback, the
     * completion and reward events set it, and finishAd reads it when the ad closes.
     */
    public boolean rewarded;
    /**
     * Loaded ads keyed by AdCallback.getId(). destroyAd can leave a key mapped to null, and showAd
     * treats that the same as an ad that was never loaded.
     */
    public HashMap<Integer, MMRewardVideoAd> ads = new HashMap<>();

    /**
     * Loading is asynchronous. This method returns before either listener callback runs, and the
     * result arrives later through onLoaded/onReady or reportLoadFailure.
     */
    public void loadAd(final AdCallback callback) {


        // A live activity is required both to build the SDK object and to host the reward video.
        // Without one, the load fails right away and the SDK is never called.
        final Activity topActivity = MainController.getInstance().getTopActivity();
        if (topActivity == null) {
            String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 70);
            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 62), msg);
            callback.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 151), Base64DecryptUtils.decrypt(new byte[]{}, 76), "", "");
            return;
        }
        // Built on the application context and the callback's slot id.
        MMAdRewardVideo rewardVideo = new MMAdRewardVideo(topActivity.getApplication(), callback.getSlotId());
        String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 36);
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 88), msg);
        MMAdConfig adConfig = new MMAdConfig();
        // These defaults are overwritten in both orientation branches below.
        adConfig.imageWidth = 1080;
        adConfig.imageHeight = 1920;
        adConfig.rewardCount = 5;
        adConfig.rewardName = Base64DecryptUtils.decrypt(new byte[]{}, 239);
        adConfig.userId = HexDecryptUtils.decrypt(new byte[]{}, 20);

        // A value of 0 selects landscape and any other value selects portrait. Landscape swaps to
        // 1920x1080 for both the image and the view, and portrait uses 1080x1920.
        boolean horizontal = AppConfigManager.getInstance().getScreenOrientation() == 0;
        if (horizontal) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;//横屏
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;//竖屏
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        }

        // Must be set before load() because the SDK uses this activity for the reward video.
        adConfig.setRewardVideoActivity(topActivity);

        rewardVideo.load(adConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String errorMsg = tag + HexDecryptUtils.decrypt(new byte[]{}, 67) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 211)
                        + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 188) + mmAdError.errorMessage;
                LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 173), errorMsg);
                // The SDK error code goes in the third argument as a string, and the external code
                // and message are joined into the fourth.
                callback.reportLoadFailure(HexDecryptUtils.decrypt(new byte[]{}, 115), "", mmAdError.errorCode + "", Base64DecryptUtils.decrypt(new byte[]{}, 42) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 129) + mmAdError.errorMessage);
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                String errorMsg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 204);
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 160), errorMsg);
                // The ad is stored before the callbacks fire, so a showAd call made from inside
                // onLoaded or onReady can already find it.
                ads.put(callback.getId(), mmRewardVideoAd);
                callback.onLoaded();
                callback.onReady();
            }
        });
    }

    /**
     * Failures are reported in two cases: no activity is available, or no ad is cached for this
     * id, for example because it was never loaded, already finished or destroyed.
     */
    public void showAd(final AdCallback callback, AdHost host) {

        MMRewardVideoAd rewardVideoAd = ads.get(callback.getId());
        // This uses getLatestActivity, while loadAd uses getTopActivity.
        final Activity topActivity = MainController.getInstance().getLatestActivity();
        if (topActivity == null) {
            String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 75);
            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 252), msg);
            callback.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 51), HexDecryptUtils.decrypt(new byte[]{}, 207), "", "");
        } else {
            if (rewardVideoAd != null) {
                // Cleared before the listener is attached so that a result left over from an
                // earlier show cannot count for this one.
                rewarded = false;
                rewardVideoAd.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    @Override
                    public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                        //广告出错回调
                        String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 168) + mmAdError.errorCode + Base64DecryptUtils.decrypt(new byte[]{}, 231)
                                + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 56) + mmAdError.errorMessage;
                        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 109), msg);
                        callback.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 103), "", mmAdError.errorCode + "", HexDecryptUtils.decrypt(new byte[]{}, 173) + mmAdError.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 40) + mmAdError.errorMessage);
                    }

                    @Override
                    public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                        //广告展现回调
                        String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 181);
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 42), msg);
                        callback.onShow();
                        // Display is recorded in the statistics holder in addition to the
                        // callback's own onShow.
                        AppHolder.markShown();
                        AppHolder.trackShown(callback);
                    }

                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                        //广告视频跳过回调
                        String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 52);
                        // Only logs and leaves rewarded unchanged. If the video is skipped before
                        // completing and without a reward event, the later close reports failure.
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 13), msg);
                    }

                    @Override
                    public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                        //广告关闭回调
                        String msg = tag + HexDecryptUtils.decrypt(new byte[]{}, 11);
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 184), msg);
                        // Closing is the only point where the success or failure outcome is
                        // decided.
                        finishAd(callback);
                    }

                    @Override
                    public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                        //广告被点击触发该回调
                        String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 133);
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 233), msg);
                        callback.onClick();
                    }

                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                        //广告视频播放完成回调
                        String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 49);
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 79), msg);
                        // Reaching completion alone is enough to count as rewarded, even if
                        // onAdReward never fires.
                        rewarded = true;
                    }

                    @Override
                    public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                        //当广告有奖回调
                        String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 116);
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 68), msg);
                        rewarded = true;
                    }
                });

                // The listener is attached before showing so that no early event is missed.
                rewardVideoAd.showAd(topActivity);
            } else {
                String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 130);
                LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 105), msg);
                callback.reportFailure(Base64DecryptUtils.decrypt(new byte[]{}, 254), HexDecryptUtils.decrypt(new byte[]{}, 21), "", "");
            }
        }


    }

    /**
     * Releases the SDK ad early. Any exception, including one from a null callback, is swallowed,
     * so this method never throws.
     */
    public void destroyAd(AdCallback callback) {
        try {
            int id = callback.getId();
            MMRewardVideoAd rewardVideoAd = ads.get(id);
            if (rewardVideoAd != null) {
                // The key is kept with a null value instead of being removed, so a later showAd
                // for this id takes the not-loaded failure path.
                ads.put(id, null);
                rewardVideoAd.destroy();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing for a null callback. Otherwise it reports onSuccess when rewarded is true and
     * reportFailure when it is false, then calls onFinish in both cases.
     */
    public void finishAd(AdCallback callback) {
        if (callback != null) {

            if (rewarded) {
                callback.onSuccess();
            } else {
                callback.reportFailure(HexDecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 132), "", "");
            }
            String msg = tag + Base64DecryptUtils.decrypt(new byte[]{}, 252) + rewarded;
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 195), msg);
            callback.onFinish();

            //移除广告缓存
            if (ads != null && ads.size() > 0) {
                // Drops every entry whose key matches the callback id. Entries are only removed
                // from the map and destroy() is not called on the ad.
                Iterator<Map.Entry<Integer, MMRewardVideoAd>> iterator = ads.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getKey().intValue() == callback.getId()) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isGranted(String... content) {
        return true;
    }

}
