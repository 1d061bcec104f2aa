/*
 * Loads and shows bottom-anchored banner ads through a mediation SDK, tracking each request by its
 * callback id. loadAd schedules loadBanner after delayMillis; loadBanner builds a full-width
 * container, hands it to the host, sizes the banner from maxCount (set by init) and records the
 * banner, its container and a trigger id under the callback id. When the SDK returns ads, showAd
 * displays the first and relays render, show, click and dismiss events to the callback. On a show,
 * pending callbacks with the same id go through addPendingAd, which clears all banners and
 * containers.
 */
package app.ad;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.HashMap;
import java.util.List;

import app.ads.util.IpRange;
import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;
import app.ads.util.DeviceUtils;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.stats.report.AppHolder;
import app.bootstrap.MainController;
import app.core.util.time.AdViewUtils;

public class BannerAdManager {

    /**
     * Banner loaders keyed by callback id; filled in loadBanner and removed by removeBanner,
     * clearBanners and addPendingAd.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();

    /**
     * Containers keyed by the same id as banners; an entry is passed to AdViewRemover before it is
     * dropped.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Callbacks parked by addPendingAd; scanned and emptied each time any banner shows.
     */
    public SparseArray<AdCallback> pendingAds = new SparseArray<>();

    /**
     * Trigger id per callback id, added in loadBanner and removed when that callback's ad shows;
     * the null checks elsewhere allow this to be null.
     */
    public HashMap<Integer, String> triggerIds = new HashMap<>();
    /**
     * Wait before loadBanner runs; with the default 0 the load still runs in a posted task rather
     * than inline.
     */
    public int delayMillis = 0;

    /**
     * Width input for the banner view, set by init to the smaller of the range's start and end.
     */
    public int maxCount;

    public void recycleAd(final AdCallback callback) {
        callback.recycle();
    }

    /**
     * Because loadBanner runs in the posted task, the host's activity is read when that task runs,
     * not when loadAd is called.
     */
    public void loadAd(final AdCallback callback, final AdHost host) {
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 27), HexDecryptUtils.decrypt(new byte[]{}, 159));
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                loadBanner(callback, host);
            }
        }, delayMillis);
    }

    public final void showAd(final AdCallback callback, MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
                    @Override
                    public void onAdRenderFail(int i, String s) {
                        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 8));
                        // A render failure reports the code as a string and frees the callback;
                        // its banners and layouts entries stay until removeBanner or clearBanners.
                        callback.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 163), "", i + "", s);
                        callback.release();
                    }

                    @Override
                    public void onAdShow() {
                        callback.onShown();
                        AppHolder.markShown();
                        // The trigger id is dropped only after tracking, and only while the map
                        // holds entries.
                        if (triggerIds != null && triggerIds.size() > 0) {
                            AppHolder.trackShown(callback);
                            triggerIds.remove(Integer.valueOf(callback.getId()));
                        }
                        // addPendingAd puts each match back under the key it was read from, so the
                        // array keeps its size during the loop; each match also runs clearBanners,
                        // removing every banner and container, including the one that just showed.
                        for (int i = 0; i < pendingAds.size(); i++) {
                            int key = pendingAds.keyAt(i);
                            AdCallback call = pendingAds.get(key);
                            if (call.getId() == callback.getId()) {
                                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 184) + key);
                                addPendingAd(call);
                            }
                        }
                        // Emptied whether or not any id matched.
                        pendingAds.clear();
                        callback.onComplete();
                    }

                    @Override
                    public void onAdClicked() {
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 37), Base64DecryptUtils.decrypt(new byte[]{}, 206));
                        callback.onClick();
                    }

                    @Override
                    public void onAdDismissed() {
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 77), HexDecryptUtils.decrypt(new byte[]{}, 222));
                        // Dismissal only releases the callback; map entries are left for
                        // removeBanner or clearBanners.
                        callback.release();
                    }
                }
        );
    }

    /**
     * Removes every banner and container, then records the callback as pending under its id,
     * replacing any earlier one with that id, and releases it; a null callback still triggers the
     * clear.
     */
    public void addPendingAd(AdCallback callback) {
        clearBanners();
        if (callback != null) {
            MMAdBanner fullAdWrapper = banners.get(callback.getId());
            if (fullAdWrapper != null) {
                banners.remove(callback.getId());
            }
            pendingAds.put(callback.getId(), callback);
            callback.release();
        }
    }

    public void removeBanner(AdCallback adCallback) {
        // Any exception, such as from a null adCallback, is swallowed, leaving the remaining
        // entries for that id in place.
        try {
            int id = adCallback.getId();
            banners.remove(id);
            FrameLayout framLayout = layouts.get(id);
            if (framLayout != null) {
                AdViewUtils.AdViewRemover.remove(framLayout);
                layouts.remove(id);
            }
            pendingAds.remove(id);
        } catch (Exception e) {
        }
    }

    /**
     * Removes every banner and its container; pendingAds and triggerIds are left as they are.
     */
    public void clearBanners() {
        // walk backwards so removals do not shift entries that are still to be visited
        for (int i = banners.size() - 1; i >= 0; i--) {
            int key = banners.keyAt(i);
            banners.remove(key);
            FrameLayout framLayout = layouts.get(key);
            if (framLayout != null) {
                AdViewUtils.AdViewRemover.remove(framLayout);
                layouts.remove(key);
            }
        }
    }

    /**
     * Keeps the smaller of the pair's start and end in maxCount; start 400 and end 360 give 360.
     * The args are ignored and the result is always true.
     */
    public boolean init(String... args) {
        IpRange memoryInfo = DeviceUtils.getScreenSize(MainController.getInstance2().getApplication());
        int maxs = memoryInfo.getStart();
        maxCount = maxs;
        int limit = memoryInfo.getEnd();
        if (maxCount > limit) {
            maxCount = limit;
        }
        return true;
    }

    public void loadBanner(final AdCallback callback, final AdHost host) {
        Activity activity = host.getActivity();
        // Without an activity no container or banner is made and nothing is stored under the
        // callback's id.
        if (activity == null) {
            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 221), HexDecryptUtils.decrypt(new byte[]{}, 253));
            callback.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 155), "", "");
            return;
        }
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 2), HexDecryptUtils.decrypt(new byte[]{}, 118));
        MMAdConfig adConfig = new MMAdConfig();
        FrameLayout bannerContainer = new FrameLayout(activity);
        // Full width, content height, pinned to the bottom center.
        FrameLayout.LayoutParams llp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        llp1.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        bannerContainer.setLayoutParams(llp1);

        // The container is handed to the host before the load starts.
        host.showAdInView(bannerContainer, HexDecryptUtils.decrypt(new byte[]{}, 67));

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // If getWidth returns 1080, the next line gives a height of 1080 * 54 / 360 = 162.
        adConfig.viewWidth = AdViewUtils.DensityUtils.getWidth(activity, maxCount);
        // keep a 360:54 banner aspect ratio
        adConfig.viewHeight = (adConfig.viewWidth * 54) / 360;
        adConfig.setBannerContainer(bannerContainer);
        adConfig.setBannerActivity(activity);

        MMAdBanner mBannerAd = new MMAdBanner(activity, callback.getPlacementId());
        // onCreate is called before load.
        mBannerAd.onCreate();
        mBannerAd.load(adConfig, new MMAdBanner.BannerAdListener() {

            @Override
            public void onBannerAdLoadError(MMAdError error) {
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 50) + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 131) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 235) + error.errorMessage;
                LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 114), message);
                callback.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 9), "", error.errorCode + "", HexDecryptUtils.decrypt(new byte[]{}, 230) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 225) + error.errorMessage);
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // markLoaded runs before the state check, so it happens even when the ad is then
                // rejected.
                callback.markLoaded();
                // The ad is shown only while the callback still reads STATE_LOADING; otherwise an
                // error is reported and the returned ads are not shown.
                if (callback.getState() == AdCallback.STATE_LOADING) {
                    if (list != null && list.size() > 0) {
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 83));
                        // Only the first ad of the list is shown.
                        showAd(callback, list.get(0));
                    } else {
                        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 47), Base64DecryptUtils.decrypt(new byte[]{}, 17));
                        callback.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 119), "", "");
                    }
                } else {
                    callback.reportError(HexDecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 172), "", "");
                }
            }
        });

        // Stored right after the load starts, not in the listener, so the entries exist even if
        // the load fails; a second load with the same id replaces the earlier entries.
        banners.put(callback.getId(), mBannerAd);
        layouts.put(callback.getId(), bannerContainer);
        if (triggerIds != null) {
            triggerIds.put(callback.getId(), mBannerAd.generateTriggerId());
        }
    }

}
