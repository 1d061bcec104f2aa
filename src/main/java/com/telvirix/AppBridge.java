/*
 * Exposes static entry points that forward ad-related calls to two shared objects: the manager
 * from ActivityEventHandler.getManager(), which holds cached ad entries, counts and states, and
 * the AdDispatcher singleton, which handles initialisation, size and status updates. Several
 * queries return 1 or 0 in place of a boolean. Context and activities come from
 * MainController.getInstance2(), so that controller must be ready before any method that uses them
 * runs. Map keys, intent extras, log tags and JSON field names are all produced by the decrypt
 * helpers at each call.
 */
package com.telvirix;

import android.content.Intent;
import android.os.Looper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.telvobex.activity.TransparentActivity;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.bootstrap.MainController;
import app.registry.component.ComponentRegistry;
import app.registry.component.modules.AdFilter;
import app.ads.util.AdSource;
import app.ads.util.DeviceUtils;
import app.ads.util.LogUtils;
import app.cdkey.common.util.tools.MemoryInfo;
import app.ads.util.ThreadUtils;
import app.cdkey.manager.ads.AdDispatcher;
import ad.adapter.base.AdCallback;
import ad.sdk.core.adapter.ActivityEventHandler;
import ad.sdk.core.adapter.AdTemplateView;

public final class AppBridge {
    public static void reset() {
        ActivityEventHandler.getManager().cleanupAds();
    }

    /**
     * removeItem and deleteEntry make this same remove call on the shared manager.
     */
    public static void removeKey(String key) {
        ActivityEventHandler.getManager().remove(key);
    }

    /**
     * A new map is built on each call, holding used and total memory from DeviceUtils as strings
     * under two decrypted keys.
     */
    public static HashMap<String, String> getInfoMap() {
        MemoryInfo memoryInfo = DeviceUtils.getMemoryInfo(MainController.getInstance2().getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), String.valueOf(memoryInfo.getUsed()));
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 78), String.valueOf(memoryInfo.getTotal()));
        return map;
    }

    public static void initSdk() {
        AdDispatcher.getInstance().init();
    }

    /**
     * The intent is built with the controller's context but started from its latest activity, so a
     * null latest activity makes this call throw NullPointerException.
     */
    public static void openDetailActivity(String adUnit) {
        String routine2 = Base64DecryptUtils.decrypt(new byte[]{}, 66) + adUnit;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 84), routine2);
        Intent intent = new Intent(MainController.getInstance2().getContext(), TransparentActivity.class);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 206), adUnit);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainController.getInstance2().getLatestActivity().startActivity(intent);
    }

    /**
     * Returns 1 only when AdTemplateView supports the unit and the manager loads a source for that
     * view; every other case gives 0.
     */
    public static int queryStatus(String adUnit) {
        AdTemplateView ad = new AdTemplateView();
        if (ad.isSupported(adUnit)) {
            return ActivityEventHandler.getManager().loadSourceFor(ad) ? 1 : 0;
        }
        return 0;
    }

    public static void cancelRequest(String key) {
        ActivityEventHandler.getManager().cancel(key);
    }

    public static void reportAdEvent(final String adUnit) {
        // The delay is 100 ms when the unit contains a decrypted marker substring, and 0 ms
        // otherwise.
        int num = adUnit.contains(HexDecryptUtils.decrypt(new byte[]{}, 25)) ? 100 : 0;
        ThreadUtils.postDelayed(new Runnable() {

            @Override
            public void run() {
                List<AdCallback> adCaches = ActivityEventHandler.getManager().queryAds(adUnit);
                // Only the first cached entry is reported, and a null or empty list skips the
                // report, but markReported below still runs in every case.
                if (adCaches != null && adCaches.size() > 0) {
                    AdCallback bannerAdCache = adCaches.get(0);
                    AdSource.reportIsHasAdEvent(MainController.getInstance2().getContext(), bannerAdCache.getUnitId());
                }
                ActivityEventHandler.getManager().markReported(adUnit);
            }
        }, num);
    }

    public static void setSize(int width, int height) {
        AdDispatcher.getInstance().dispatchAdEvent(width, height);
    }

    public static void setCounter(String mapKey, int countNum) {
        ActivityEventHandler.getManager().setCount(mapKey, countNum);
    }

    /**
     * setEnabled is this same call with an offset of 0.
     */
    public static void setFlag(String key, boolean mapValue, int offset) {
        ActivityEventHandler.getManager().updateAdState(key, mapValue, offset);
    }

    public static void removeItem(String cacheKey) {
        ActivityEventHandler.getManager().remove(cacheKey);
    }

    /**
     * Returns 1 only when a filter is registered and its apply accepts the unit, given the
     * shouldFilter result for that same unit; with no filter registered the result is 0.
     */
    public static int checkPermission(String adUnit, String supInfo) {
        AdFilter filter = ComponentRegistry.adFilter;
        if (filter != null) {
            boolean limit = filter.shouldFilter(adUnit);
            if (ComponentRegistry.adFilter.apply(limit, adUnit, supInfo)) {
                return 1;
            }
        }
        return 0;
    }

    public static void clearKey(String key) {
        ActivityEventHandler.getManager().clear(key);
    }

    public static void setEnabled(String key, boolean enabled) {
        ActivityEventHandler.getManager().updateAdState(key, enabled, 0);
    }

    public static int getCount(int countType) {
        return ActivityEventHandler.getManager().countOf(countType);
    }

    public static void handleResponse(int type, String response) {
        // replaceAll treats each decrypted string as a regular expression, and the stripped text
        // is what gets logged and parsed.
        String d = response.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 155), "")
                .replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 136), "");
        String result = Base64DecryptUtils.decrypt(new byte[]{}, 79) + type + HexDecryptUtils.decrypt(new byte[]{}, 216) + d;
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 41), result);
        AdCallback bannerAdCache = null;
        try {
            JSONObject object = new JSONObject(d);
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 213))) {
                // When the parsed object has the checked field, a field value is read as an
                // integer id and used to look up a cached entry.
                bannerAdCache = ActivityEventHandler.getManager().getAdInfoById(Integer.valueOf(object.getString(Base64DecryptUtils.decrypt(new byte[]{}, 78))));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String string = d;
        // A found entry replaces the text with its stored content and is passed along too;
        // otherwise the stripped response goes out with a null entry.
        if (bannerAdCache != null) {
            string = bannerAdCache.getContent();
        }
        AdDispatcher.getInstance().updateStatus(type, string, bannerAdCache);
    }

    public static int getStatus(int key) {
        AdCallback cache = ActivityEventHandler.getManager().getAdInfoById(key);
        // Ids with no cached entry report AdCallback.STATE_IDLE instead of failing.
        return cache == null ? AdCallback.STATE_IDLE : cache.getState();
    }

    public static void deleteEntry(String key) {
        ActivityEventHandler.getManager().remove(key);
    }

    public static int getTotal() {
        return ActivityEventHandler.getManager().total();
    }

    public static void logEvent(String event, String detail) {

    }

    public static void flush() {
        ActivityEventHandler.getManager().flushAll();
    }

    public static void ignoreSize(int threshold) {

    }

    /**
     * True only when called on the thread that owns the main Looper.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
