package app.ad;

import android.text.TextUtils;
import android.view.View;

import java.util.Arrays;
import java.util.List;

import ad.AdData;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import app.ad.embedded.NativeAdController;

/**
 * Native (self-rendered) ads: their material comes with the game's ad record (title, description, cta, icon,
 * images), is kept by the native ad controller and shown there in the view the record's type picks.
 */
public class FeedAdManager {

    public boolean init(String... args) {
        return true;
    }

    /** Makes the ad's material and hands it to the controller; an ad with nothing to show fails. */
    public void loadByType(AdCallback callback) {
        String title = callback.getExtra("title");
        String images = callback.getExtra("images");
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(images)) {
            callback.reportError("load", "no material", "", "");
            return;
        }
        AdData data = new AdData(null, callback);
        data.title = title;
        data.description = callback.getExtra("description");
        data.subtitle = callback.getExtra("cta");
        data.label = callback.getExtra("icon");
        data.name = callback.getExtra("name");
        data.url = callback.getExtra("source");
        if (!TextUtils.isEmpty(images)) {
            data.urls.addAll(Arrays.asList(images.split(",")));
        }
        // as the ad network does with its own native material: a tap on a part the view registers is the ad's click
        data.attachListener = (provider, views, params) -> registerClicks(views, callback);
        data.layoutListener = (group, views, params) -> registerClicks(views, callback);
        NativeAdController.getInstance().putNativeData(callback.getId(), data);
        callback.onNativeLoaded(data);
        callback.onLoaded();
    }

    private static void registerClicks(List<View> views, final AdCallback callback) {
        for (View view : views) {
            view.setOnClickListener(v -> callback.onClick());
        }
    }

    public void onAdRefresh(AdCallback callback, AdHost host) {
        if (!NativeAdController.getInstance().dispatchNativeAd(callback, host)) {
            callback.onShowFailed("", "not shown");
        }
    }

    /** Loads the ad and shows it where the manager puts its type. */
    public void loadAd(AdCallback callback) {
        loadByType(callback);
        if (NativeAdController.getInstance().isReady(callback)) {
            onAdRefresh(callback, null);
        }
    }

    public void recycleAd(AdCallback callback) {
        NativeAdController.getInstance().closeNativeAdById(callback.getId());
    }

    public void release(AdCallback callback) {
        NativeAdController.getInstance().removeNativeData(callback.getId());
    }
}
