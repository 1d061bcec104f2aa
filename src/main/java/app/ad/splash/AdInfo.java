/*
 * Loads a full-screen splash ad through the mediation SDK's MMAdSplash and shows it in a
 * FrameLayout container, which an AdHost places or which is laid over the app's top activity.
 * Callers go through load, which stores the AdCallback in bind and calls loadAd. The SDK listener
 * then forwards show, impression, click, close and error events to bind, or dispatches static
 * AdCallback events tagged with unitId when bind is null. Dismiss, skip, error and the no-activity
 * path all end in finish, which releases the callback and removes the container.
 */
package app.ad.splash;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ad.sdk.core.adapter.ActivityEventHandler;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdManager;
import app.ads.util.LogUtils;
import app.core.util.time.AdViewUtils;
import app.bootstrap.MainController;
import ad.stats.report.AppHolder;

public class AdInfo {
    /**
     * Created lazily by getInstance and shared, so each load overwrites the bind, unitId and
     * splashContainer left by the previous one.
     */
    public static AdInfo instance;
    public String prefix = Base64DecryptUtils.decrypt(new byte[]{}, 140);
    public FrameLayout splashContainer;
    public String unitId;
    /**
     * Callback for the current load; while it is null, every event goes out through the static
     * AdCallback.dispatchEvent instead.
     */
    public AdCallback bind;

    public static AdInfo getInstance() {
        if (instance == null) {
            instance = new AdInfo();
        }
        return instance;
    }

    /**
     * With a host, the host supplies the activity and places the container; the one-argument
     * overload passes null, so the top activity is used and this class attaches the container
     * itself.
     */
    public void load(AdCallback callback, AdHost host) {
        bind = callback;
        this.loadAd(callback.getUnitId(), host);
    }

    public void load(AdCallback host) {
        bind = host;
        this.loadAd(host.getUnitId(), null);
    }

    public final void loadAd(final String splash, final AdHost adHost) {
        // The host's activity wins whenever a host is given, even if it returns null; only a
        // missing host falls back to the controller's top activity.
        final Activity activity = adHost != null ? adHost.getActivity() : MainController.getInstance2().getTopActivity();
        if (activity == null) {
            // No activity to show the splash in: report the failure and clean up
            if (bind != null) {
                bind.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 110), Base64DecryptUtils.decrypt(new byte[]{}, 225), "", "");
            } else {
                // unitId is assigned only after this check, so this event carries the previous
                // load's unit id, or null on the first call.
                AdCallback.dispatchEvent(HexDecryptUtils.decrypt(new byte[]{}, 105), AdCallback.EventType.ERROR, unitId);
            }
            finish();
            return;
        }
        unitId = splash;
        String msg = prefix + Base64DecryptUtils.decrypt(new byte[]{}, 237) + unitId;
        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 57), msg);
        final MMAdSplash mSplashAd = new MMAdSplash(activity, unitId);
        final MMAdConfig mSplashAdSize = new MMAdConfig();
        // The ad is requested at 1080 by 1920 pixels with deeplinks allowed and a timeout value of
        // 6000.
        mSplashAdSize.imageHeight = 1920;
        mSplashAdSize.imageWidth = 1080;
        mSplashAdSize.supportDeeplink = true;
        mSplashAdSize.splashAdTimeOut = 6000;
        mSplashAdSize.setSplashActivity(activity);
        splashContainer = new FrameLayout(activity);
        // If building or attaching the container throws, the trace is printed and the ad still
        // loads. In that case the config never receives the container or the slogan colour.
        try {
            if (adHost != null) {
                adHost.showAdInView(this.splashContainer, HexDecryptUtils.decrypt(new byte[]{}, 216));
            } else {
                // Without a host, build the container over the latest activity ourselves
                View view = AppHolder.sharedInstance().secondaryView(MainController.getInstance2().getLatestActivity(), false);
                if (view != null) {
                    splashContainer.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                }
                // Attached at full size on top of the container returned by the event handler's
                // manager, so the ad covers that area.
                ActivityEventHandler.getManager().getContainer(HexDecryptUtils.decrypt(new byte[]{}, 30)).addView(splashContainer, new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            }
            mSplashAdSize.setSplashContainer(splashContainer);
            // -1 is the int form of the ARGB colour 0xFFFFFFFF, opaque white.
            mSplashAdSize.sloganColor = -1;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        String msg2 = prefix + Base64DecryptUtils.decrypt(new byte[]{}, 146);
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 9), msg2);
        mSplashAd.load(mSplashAdSize, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdDismissed() {
                String msg = prefix + HexDecryptUtils.decrypt(new byte[]{}, 209);
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 125), msg);
                if (bind != null) {
                    bind.onClosed();
                }
                finish();
            }

            @Override
            public void onAdShow() {
                String msg = prefix + Base64DecryptUtils.decrypt(new byte[]{}, 88);
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 191), msg);
                // These AppHolder calls run on every show, whether or not bind is set.
                AppHolder.markShown();
                AppHolder.trackShown(bind);
                if (bind != null) {
                    bind.onShown();
                    bind.onImpression();
                } else {
                    AdCallback.dispatchEvent(HexDecryptUtils.decrypt(new byte[]{}, 140), AdCallback.EventType.SHOWN, unitId);
                    AdCallback.dispatchEvent(HexDecryptUtils.decrypt(new byte[]{}, 184), AdCallback.EventType.IMPRESSION, unitId);
                }
            }

            @Override
            public void onAdSkip() {
                String msg = prefix + Base64DecryptUtils.decrypt(new byte[]{}, 133);
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 113), msg);
                if (bind != null) {
                    bind.onClosed();
                }
                finish();
            }

            @Override
            public void onAdClicked() {
                String msg = prefix + Base64DecryptUtils.decrypt(new byte[]{}, 91);
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 230), msg);
                if (bind != null) {
                    bind.onClicked();
                } else {
                    AdCallback.dispatchEvent(HexDecryptUtils.decrypt(new byte[]{}, 108), AdCallback.EventType.CLICKED, unitId);
                }
            }

            @Override
            public void onError(MMAdError error) {
                String msg = prefix + Base64DecryptUtils.decrypt(new byte[]{}, 189) + error.errorCode + HexDecryptUtils.decrypt(new byte[]{}, 125) + error.externalErrorCode + HexDecryptUtils.decrypt(new byte[]{}, 240) + error.errorMessage;
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 37), msg);
                if (bind != null) {
                    // The SDK error code goes in as its own string, while the external code and
                    // the message are joined into the last argument.
                    bind.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 80), "", String.valueOf(error.errorCode), Base64DecryptUtils.decrypt(new byte[]{}, 201) + error.externalErrorCode + Base64DecryptUtils.decrypt(new byte[]{}, 115) + error.errorMessage);
                } else {
                    AdCallback.dispatchEvent(Base64DecryptUtils.decrypt(new byte[]{}, 189), AdCallback.EventType.ERROR, unitId);
                }
                finish();
            }
        });
    }


    // Releases the callback (or reports the close) and removes the splash container
    public final void finish() {
        if (bind != null) {
            // The request is reported under the callback's ad id before the callback is destroyed.
            // bind itself is not cleared here, so it keeps pointing at the destroyed callback
            // until the next load replaces it.
            AdManager.sharedInstance().reportAdRequest(bind.getAdId());
            bind.destroy();
        } else {
            AdCallback.dispatchEvent(HexDecryptUtils.decrypt(new byte[]{}, 46), AdCallback.EventType.CLOSED, unitId);
        }
        // Runs in both branches. On the no-activity path this is still the previous load's
        // container, or null if nothing has been loaded yet.
        AdViewUtils.remove(splashContainer);
    }

    public void clear(AdCallback adCallback) {
    }
}
