/*
 * Serves the calls of Unity's ad plugin with the program's own ad managers. Each Unity unit id
 * maps to one AdCallback record, made on first use by ad(). Load and show calls pass that record
 * to the banner, interstitial, rewarded or app-open manager, together with an AdHost that puts the
 * ad view in a new layer. The constructor registers this object with the shared AdManager, whose
 * status, click and open callbacks come back here. They become Unity events keyed by the unit
 * found through a reverse lookup in ads, and showRequested decides whether an error counts as a
 * load or a display failure.
 */
package com.cyretro.unity;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyretro.sdk.AppLovinSdkConfiguration;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import ad.AdData;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import app.ad.AdHelper;
import app.ad.BannerAdManager;
import app.ad.FullScreenAdManager;
import app.ad.MiMoInitializer;
import app.ad.RewardVideoManager;
import app.analytics.umeng.UmengAnalytics;
import app.bootstrap.MainController;
import app.config.remote.AppConfigManager;
import app.core.util.time.AdViewUtils;

/**
 * What Unity's ad plugin asks of the program: each ad unit becomes an ad record served by the program's ad managers
 * (banner, interstitial, rewarded video, app-open splash) on the activity in front, and what happens to those ads
 * goes back to Unity as events ({"name": ..., "adUnitId": ...}).
 */
public class MaxUnityAdManager implements AdManager.AdCallback {
    /**
     * Source of the ids of new records: each record takes the current value and bumps it, so the
     * first is 10000 and the next 10001.
     */
    public static int nextId = 10000;

    /**
     * One record per unit; send() finds a record's unit by scanning these entries for the same
     * object, so a record not stored here sends no events.
     */
    public final HashMap<String, AdCallback> ads = new HashMap<>();
    /**
     * Filled by the host when a banner view is shown and emptied by destroyBanner; show, hide and
     * colour calls do nothing for a unit that has no entry here.
     */
    public final HashMap<String, FrameLayout> bannerLayers = new HashMap<>();
    /** The layers of the full-screen ads on show, by unit, taken away when the ad closes. */
    private final HashMap<String, FrameLayout> fullScreenLayers = new HashMap<>();
    /**
     * The banner manager needs init() before any load, which the constructor does.
     */
    public final BannerAdManager banners = new BannerAdManager();
    public final FullScreenAdManager interstitials = new FullScreenAdManager();
    public final RewardVideoManager rewarded = new RewardVideoManager();
    public final AdHelper appOpen = new AdHelper();
    /** The units Unity asked to show since their last load: an error of theirs is a display failure. */
    private final HashSet<String> showRequested = new HashSet<>();

    public MaxUnityAdManager() {
        banners.init();
        // This registration is what brings status changes, clicks and open results back to this
        // object; without it Unity would get no events.
        AdManager.sharedInstance().addCallback(this);
    }

    public static void forwardUnityEvent(JSONObject event) {
        MaxUnityPlugin.forwardUnityEvent(event);
    }

    public void initializeSdkWithCompletionHandler(String sdkKey, final Listener listener) {
        // On success both listener overloads are called, the second with a configuration that
        // carries whether the SDK reports itself initialized.
        MiMoInitializer.getInstance().initSdk(sdkKey, new MiMoInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                listener.onSdkInitializationComplete();
                listener.onSdkInitializationComplete(
                        new AppLovinSdkConfiguration(MiMoInitializer.getInstance().isInitialized()));
            }
        });
    }

    /** The ad record of the unit, made on first use. */
    public synchronized AdCallback ad(String unitId) {
        AdCallback ad = ads.get(unitId);
        if (ad == null) {
            HashMap<String, String> params = new HashMap<>();
            // A new record gets a fresh numeric id and the unit id. Once stored it is reused, so
            // extras set earlier through the placement or extra-parameter setters stay with it.
            params.put(AdCallback.ID, String.valueOf(nextId++));
            params.put(AdCallback.UNIT_ID, unitId);
            ad = new AdCallback(params);
            ads.put(unitId, ad);
        }
        return ad;
    }

    /** Shows ad views in a layer of their own over the activity in front. */
    private AdHost host(final int gravity, final String unitId) {
        return new AdHost() {
            @Override
            public Activity getActivity() {
                // Resolved on each call, so the ad appears over whichever activity is on top when
                // it is shown, not when it was loaded.
                return MainController.getInstance().getTopActivity();
            }

            @Override
            public void showAdInView(View view, String type) {
                Activity activity = getActivity();
                // Without a top activity the view is dropped and no layer is recorded.
                if (activity == null) {
                    return;
                }
                FrameLayout layer = new FrameLayout(activity);
                // Full-screen ads (CENTER) fill the screen, while banners span the width and wrap
                // their height, pinned to the top or bottom by gravity.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        gravity == Gravity.CENTER ? ViewGroup.LayoutParams.MATCH_PARENT
                                : ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
                activity.addContentView(layer, params);
                layer.addView(view);
                // The layer is recorded by unit so it can be hidden or removed later: full-screen
                // layers go when the ad closes, banner layers on destroyBanner.
                if (unitId != null) {
                    (gravity == Gravity.CENTER ? fullScreenLayers : bannerLayers).put(unitId, layer);
                }
            }
        };
    }

    public void createBanner(String unitId, String position) {
        // A position containing "top" in any case gives TOP; anything else, null included, gives
        // BOTTOM. For example "top_center" gives TOP and "centered" gives BOTTOM.
        int gravity = position != null && position.toLowerCase().contains("top") ? Gravity.TOP : Gravity.BOTTOM;
        AdCallback ad = ad(unitId);
        // A new load clears any pending show request, so a later error is reported as a load
        // failure rather than a display failure.
        showRequested.remove(unitId);
        ad.markLoadTime();
        banners.loadAd(ad, host(gravity, unitId));
    }

    public void destroyBanner(String unitId) {
        banners.removeBanner(ad(unitId));
        // For a unit whose banner was never shown, the map yields null and that is what gets
        // passed on.
        AdViewUtils.remove(bannerLayers.remove(unitId));
    }

    public void showBanner(String unitId) {
        setBannerVisibility(unitId, View.VISIBLE);
    }

    public void hideBanner(String unitId) {
        setBannerVisibility(unitId, View.GONE);
    }

    private void setBannerVisibility(String unitId, int visibility) {
        FrameLayout layer = bannerLayers.get(unitId);
        if (layer != null) {
            layer.setVisibility(visibility);
        }
    }

    public void setBannerBackgroundColor(String unitId, String colorAsHex) {
        FrameLayout layer = bannerLayers.get(unitId);
        if (layer != null) {
            // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
            // IllegalArgumentException for anything else, which is not caught here.
            layer.setBackgroundColor(Color.parseColor(colorAsHex));
        }
    }

    public void setBannerPlacement(String unitId, String placement) {
        ad(unitId).putExtra(AdCallback.PLACEMENT, placement);
    }

    public void setBannerExtraParameter(String unitId, String key, String value) {
        ad(unitId).putExtra(key, value);
    }

    public void setInterstitialExtraParameter(String unitId, String key, String value) {
        ad(unitId).putExtra(key, value);
    }

    public void setRewardedAdExtraParameter(String unitId, String key, String value) {
        ad(unitId).putExtra(key, value);
    }

    public void loadInterstitial(String unitId) {
        // The same reset as in createBanner, before the record is passed to the interstitial
        // manager's recycle().
        showRequested.remove(unitId);
        interstitials.recycle(ad(unitId));
    }

    public boolean isInterstitialReady(String unitId) {
        // Readiness is read from the record itself, so interstitial and rewarded checks work
        // alike; an unknown unit gets a new record and reports that record's state.
        return ad(unitId).isReady();
    }

    public void showInterstitial(String unitId, String placement) {
        AdCallback ad = ad(unitId);
        ad.putExtra(AdCallback.PLACEMENT, placement);
        // Marking the unit before the show means any error the record reports before its next load
        // goes to Unity as a display failure.
        showRequested.add(unitId);
        interstitials.showAd(ad, host(Gravity.CENTER, unitId));
    }

    public void loadRewardedAd(String unitId) {
        showRequested.remove(unitId);
        rewarded.loadAd(ad(unitId));
    }

    public boolean isRewardedAdReady(String unitId) {
        return ad(unitId).isReady();
    }

    public void showRewardedAd(String unitId, String placement) {
        AdCallback ad = ad(unitId);
        ad.putExtra(AdCallback.PLACEMENT, placement);
        showRequested.add(unitId);
        rewarded.showAd(ad, host(Gravity.CENTER, unitId));
    }

    public void loadAppOpenAd(String unitId) {
        showRequested.remove(unitId);
        // App-open loading calls recycle() on the record directly; no manager takes part until
        // showAppOpenAd attaches it.
        ad(unitId).recycle();
    }

    public void showAppOpenAd(String unitId, String placement, String customData) {
        AdCallback ad = ad(unitId);
        ad.putExtra(AdCallback.PLACEMENT, placement);
        showRequested.add(unitId);
        // customData is not passed on.
        appOpen.attach(ad, host(Gravity.CENTER, unitId));
    }

    /** The game's event, with its JSON parameters, to the analytics SDK. */
    public void trackEvent(String eventName, String jsonParameters) {
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(jsonParameters);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        } catch (Exception e) {
            // Null or malformed JSON drops the whole map, even a partly filled one, so the event
            // is tracked without parameters.
            params = null;
        }
        UmengAnalytics.trackEvent(eventName, params);
    }

    /** The program's variables: its config. */
    public void loadVariables() {
        AppConfigManager.getInstance().loadConfig(MainController.getInstance().getAppContext());
    }

    private String unitOf(AdCallback ad) {
        // The lookup compares by identity and returns null for a record this manager did not make,
        // and send() then drops the event.
        for (Map.Entry<String, AdCallback> entry : ads.entrySet()) {
            if (entry.getValue() == ad) {
                return entry.getKey();
            }
        }
        return null;
    }

    private void send(AdCallback ad, String name) {
        send(ad, name, null);
    }

    /** The event, with the record's error ("error:stage:reason:code:message") when one is given. */
    private void send(AdCallback ad, String name, String error) {
        String unitId = unitOf(ad);
        if (unitId == null) {
            return;
        }
        JSONObject event = new JSONObject();
        JsonUtils.putString(event, "name", name);
        JsonUtils.putString(event, "adUnitId", unitId);
        if (error != null) {
            // The limit of five parts keeps colons inside the message. For example,
            // "error:load:timeout:204:no fill: retry" gives errorCode "204" and errorMessage "no
            // fill: retry"; missing parts become "".
            String[] parts = error.split(":", 5);
            JsonUtils.putString(event, "errorCode", parts.length > 3 ? parts[3] : "");
            JsonUtils.putString(event, "errorMessage", parts.length > 4 ? parts[4] : "");
        }
        forwardUnityEvent(event);
    }

    private static String lastError(AdCallback ad) {
        // Only the newest event counts, so an error followed by any other event yields null.
        String last = ad.events.isEmpty() ? "" : ad.events.get(ad.events.size() - 1);
        return last.startsWith("error:") ? last : null;
    }

    /** A load error goes to Unity as a load failure; an error after Unity asked to show, as a display failure. */
    private void sendFailure(AdCallback ad, String error) {
        // remove() both tests and clears the flag, so only the first failure after a show request
        // is a display failure; a null unit is never in the set.
        if (showRequested.remove(unitOf(ad))) {
            send(ad, "OnAdDisplayFailedEvent", error);
        } else {
            send(ad, "OnAdLoadFailedEvent", error);
        }
    }

    @Override
    public void onStatusChanged(AdCallback ad, int status) {
        switch (status) {
            case AdCallback.STATE_LOADED:
                send(ad, "OnAdLoadedEvent");
                break;
            case AdCallback.STATE_SHOWING:
                send(ad, "OnAdDisplayedEvent");
                break;
            case AdCallback.STATE_CLOSED:
                // The full-screen layer is removed on every close, before the choice of which
                // event to send.
                AdViewUtils.remove(fullScreenLayers.remove(unitOf(ad)));
                // A close whose newest record event is an error reports that failure instead of
                // OnAdHiddenEvent.
                String error = lastError(ad);
                if (error != null) {
                    sendFailure(ad, error);
                } else {
                    send(ad, "OnAdHiddenEvent");
                }
                break;
            case AdCallback.STATE_FINISHED:
                // A "reward" event anywhere in the record's history turns the finish into a reward
                // event.
                send(ad, ad.events.contains("reward") ? "OnRewardedAdReceivedRewardEvent" : "OnAdFinishedEvent");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClicked(AdCallback ad) {
        send(ad, "OnAdClickedEvent");
    }

    @Override
    public void onOpenResult(AdCallback ad, AdData holder, AdRequest request) {
        // the open's failure, unless its error already told Unity
        if (holder == AdData.NO_MATERIAL && showRequested.remove(unitOf(ad))) {
            // lastError may be null here, and then the event goes out without error fields.
            send(ad, "OnAdDisplayFailedEvent", lastError(ad));
        }
    }

    /**
     * Native loads send no Unity event.
     */
    @Override
    public void onNativeLoaded(AdCallback ad) {
    }

    /** Told when the ad network is up. */
    public interface Listener {
        void onSdkInitializationComplete();

        void onSdkInitializationComplete(AppLovinSdkConfiguration configuration);
    }

    /** A background callback Unity may hand in (not called here). */
    public interface BackgroundCallback {
    }
}
