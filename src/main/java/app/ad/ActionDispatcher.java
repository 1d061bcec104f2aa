/*
 * Routes ad lifecycle requests to one of six type-specific managers, chosen from the callback's ad
 * type string. A single shared instance, built lazily by getInstance, creates and sets up every
 * manager in its constructor. show, recycleAd and close each turn the ad type into an index with a
 * two-stage match (hash code, then equals) and call the manager for that index; the
 * index-to-manager mapping differs between the three operations. requestAd and dispatchOrInit
 * first check whether MiMoInitializer has finished initializing. If it has not, they park the
 * request in pendingCallback and start SDK initialization at most once, guarded by requested; the
 * init success callback then dispatches the parked request and replays recycleAd for every entry
 * queued in pendingCallbacks.
 */
package app.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import app.ads.util.LogUtils;

public class ActionDispatcher {
    /**
     * Null until the first getInstance call, which assigns it.
     */
    public static ActionDispatcher instance;

    public BannerAdManager bannerManager;
    public TemplateAdManager templateManager;
    public FeedAdManager feedManager;
    public AdHelper adHelper;
    public RewardVideoManager rewardVideoManager;
    public FullScreenAdManager fullScreenManager;
    /**
     * Callbacks that recycleAd could not route yet because the SDK was not initialized, keyed by
     * the ad id as a string. A second callback with the same id replaces the first. The init
     * success callback drains this map and then clears it.
     */
    public Map<String, AdCallback> pendingCallbacks = new HashMap();
    /**
     * Set to true when initThenDispatch asks for SDK init and never set back to false here, so
     * initSdk is requested at most once per instance.
     */
    public boolean requested;
    /**
     * Holds only the most recent request made before init finished; each deferred request
     * overwrites the previous one, so onSuccess dispatches just the last.
     */
    public AdCallback pendingCallback;

    /**
     * Each manager is created and given its setup call here, so all six fields are non-null before
     * any dispatch method runs; the routing methods dereference them without checks.
     */
    public ActionDispatcher() {
        bannerManager = new BannerAdManager();
        bannerManager.init();
        templateManager = new TemplateAdManager();
        templateManager.init();
        feedManager = new FeedAdManager();
        feedManager.init();
        adHelper = new AdHelper();
        adHelper.checkPermissions();

        rewardVideoManager = new RewardVideoManager();
        rewardVideoManager.isGranted();
        fullScreenManager = new FullScreenAdManager();
        fullScreenManager.isEnabled();
    }

    /**
     * The constructor, and with it every manager's setup, runs on the first call only; later calls
     * return the same object.
     */
    public static ActionDispatcher getInstance() {
        if (instance == null) {
            instance = new ActionDispatcher();
        }

        return instance;
    }


    /**
     * Hands the same callback to all six managers regardless of its ad type, so each manager can
     * drop whatever it holds for that callback.
     */
    public void release(AdCallback callback) {
        bannerManager.removeBanner(callback);
        templateManager.release(callback);
        feedManager.release(callback);
        adHelper.addListener(callback);
        rewardVideoManager.destroyAd(callback);
        fullScreenManager.destroy(callback);
    }

    /**
     * Reads the callback's ad type, maps it to an index from 0 to 9, then calls the matching
     * manager with the callback and host. An unrecognized type leaves the index at -1 and hits the
     * default branch, so nothing is shown and no error is raised. A null ad type throws
     * NullPointerException at hashCode.
     */
    public void show(AdCallback callback, AdHost listener) {
        String adType = callback.getAdType();

        // Ad types are matched by hash first, then by value
        int index = -1;
        // The equals test inside each case rejects a different string that happens to share the
        // hash code; on such a collision the index stays -1 and the request is ignored.
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 75))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 44))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 11))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 154))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 252))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 51))) {
                    index = 5;
                }
                break;
            case 108417:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 237))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 130))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 122))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 30))) {
                    index = 9;
                }
                break;
            default:
                break;
        }

        // Indices 0, 1, 2 and 6 share the feed manager, 4 and 9 both go to the full-screen
        // manager, and 7 goes to reward video. For example, a type matching case 108417 gets index
        // 6 and is routed to feedManager.onAdRefresh.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.feedManager.onAdRefresh(callback, listener);
                break;
            case 3:
                this.bannerManager.loadAd(callback, listener);
                break;
            case 8:
                this.templateManager.show(callback, listener);
                break;
            case 5:
                this.adHelper.attach(callback, listener);
                break;
            case 9:
                // The full-screen and reward paths log the type, ad id and position before
                // showing; the other paths show without logging.
                LogUtils.warn(
                        Base64DecryptUtils.decrypt(new byte[] {}, 229),
                        HexDecryptUtils.decrypt(new byte[] {}, 204)
                                + adType +
                                Base64DecryptUtils.decrypt(new byte[] {}, 1)
                                + callback.getAdId()
                                + HexDecryptUtils.decrypt(new byte[] {}, 26)
                                + callback.getPosition()
                );
                this.fullScreenManager.showAd(callback, listener);
                break;
            case 7:
                LogUtils.warn(
                        HexDecryptUtils.decrypt(new byte[] {}, 151),
                        Base64DecryptUtils.decrypt(new byte[] {}, 81)
                                + adType
                                + Base64DecryptUtils.decrypt(new byte[] {}, 201)
                                + callback.getAdId()
                                + Base64DecryptUtils.decrypt(new byte[] {}, 22)
                                + callback.getPosition()
                );
                this.rewardVideoManager.showAd(callback, listener);
                break;
            case 4:
                LogUtils.warn(
                        HexDecryptUtils.decrypt(new byte[] {}, 214),
                        HexDecryptUtils.decrypt(new byte[] {}, 61) + adType
                                + Base64DecryptUtils.decrypt(new byte[] {}, 130) + callback.getAdId() + Base64DecryptUtils.decrypt(new byte[] {}, 18) + callback.getPosition()
                );
                this.fullScreenManager.showAd(callback, listener);
                break;
            default:
                break;
        }
    }

    /**
     * Packs the four arguments plus two fixed entries into a string map, wraps it in a new
     * AdCallback, and then either dispatches it now or defers it until the SDK is initialized.
     */
    public void requestAd(String adId, String appId, String adType, String placementId) {
        HashMap<String, String> parameters = new HashMap();
        parameters.put(HexDecryptUtils.decrypt(new byte[] {}, 156), adId);
        parameters.put(HexDecryptUtils.decrypt(new byte[] {}, 102), appId);
        parameters.put(Base64DecryptUtils.decrypt(new byte[] {}, 81), adType);
        parameters.put(Base64DecryptUtils.decrypt(new byte[] {}, 255), placementId);
        parameters.put(HexDecryptUtils.decrypt(new byte[] {}, 236), HexDecryptUtils.decrypt(new byte[] {}, 130));
        parameters.put(HexDecryptUtils.decrypt(new byte[] {}, 136), HexDecryptUtils.decrypt(new byte[] {}, 215));
        AdCallback callback = new AdCallback(parameters);
        // When deferring, the new callback replaces any earlier pendingCallback, and
        // initThenDispatch does nothing if init was already requested, so only the latest request
        // survives until onSuccess.
        if (!MiMoInitializer.getInstance().isInitialized()) {
            // 初始化完成后再派发
            this.pendingCallback = callback;
            this.initThenDispatch(appId, placementId);
        } else {
            // placementId doubles as the placement type that dispatchInternal uses to pick between
            // adHelper and feedManager.
            this.dispatchInternal(callback, placementId);
        }
    }

    /**
     * Before init, the callback is queued rather than routed; after init, it is logged and sent to
     * the recycle or load method of the manager for its ad type. The same call is reused by
     * onSuccess to replay the queue.
     */
    public void recycleAd(AdCallback callback) {
        String adType = callback.getAdType();
        // The queue key is getAdId() + "", so the id is converted to a string; two callbacks with
        // equal ids keep only the later one.
        if (!MiMoInitializer.getInstance().isInitialized()) {
            // Queued until the SDK has been initialized
            this.pendingCallbacks.put(callback.getAdId() + "", callback);
        } else {
            // When this runs from the onSuccess replay loop, the map has not been cleared yet, so
            // the logged size is the full queue length.
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[] {}, 149), HexDecryptUtils.decrypt(new byte[] {}, 12) + adType + Base64DecryptUtils.decrypt(new byte[] {}, 136) + callback.getAdId() + HexDecryptUtils.decrypt(new byte[] {}, 184) + this.pendingCallbacks.size());
            int index = -1;
            switch (adType.hashCode()) {
                case -2143881299:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 106))) {
                        index = 0;
                    }
                    break;
                case -1733298371:
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 184))) {
                        index = 1;
                    }
                    break;
                case -1643404568:
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 11))) {
                        index = 2;
                    }
                    break;
                case -1396342996:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 83))) {
                        index = 3;
                    }
                    break;
                case -985760068:
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 145))) {
                        index = 4;
                    }
                    break;
                case -895866265:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 125))) {
                        index = 5;
                    }
                    break;
                case 108417:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 229))) {
                        index = 6;
                    }
                    break;
                case 112202875:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 174))) {
                        index = 7;
                    }
                    break;
                case 115328330:
                    if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 88))) {
                        index = 8;
                    }
                    break;
                case 433879839:
                    if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 253))) {
                        index = 9;
                    }
                    break;
                default:
                    break;
            }
            // Here 0, 1, 2 and 6 go to feedManager.loadByType, 7 to rewardVideoManager.loadAd, 8
            // to template recycle, 3 to banner recycleAd, 4 and 9 to full-screen recycle, and 5 to
            // adHelper.release. Index -1 does nothing.
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 6:
                    this.feedManager.loadByType(callback);
                    break;
                case 7:
                    LogUtils.warn(
                            HexDecryptUtils.decrypt(new byte[] {}, 24),
                            Base64DecryptUtils.decrypt(new byte[] {}, 120) + adType + HexDecryptUtils.decrypt(new byte[] {}, 95) + callback.getAdId() + HexDecryptUtils.decrypt(new byte[] {}, 124) + callback.getPosition()
                    );
                    this.rewardVideoManager.loadAd(callback);
                    break;
                case 8:
                    this.templateManager.recycle(callback);
                    break;
                case 3:
                    this.bannerManager.recycleAd(callback);
                    break;
                case 9:
                    LogUtils.warn(
                            Base64DecryptUtils.decrypt(new byte[] {}, 80),
                            Base64DecryptUtils.decrypt(new byte[] {}, 207) + adType + Base64DecryptUtils.decrypt(new byte[] {}, 166) + callback.getAdId() + HexDecryptUtils.decrypt(new byte[] {}, 141) + callback.getPosition()
                    );
                    this.fullScreenManager.recycle(callback);
                    break;
                case 5:
                    this.adHelper.release(callback);
                    break;
                case 4:
                    LogUtils.warn(
                            Base64DecryptUtils.decrypt(new byte[] {}, 35),
                            Base64DecryptUtils.decrypt(new byte[] {}, 3) + adType + Base64DecryptUtils.decrypt(new byte[] {}, 103) + callback.getAdId() + HexDecryptUtils.decrypt(new byte[] {}, 255) + callback.getPosition()
                    );
                    this.fullScreenManager.recycle(callback);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Unlike show and recycleAd's queued path, close has no init check; it logs the type and
     * routes immediately to the manager's close-side method.
     */
    public void close(AdCallback callback) {
        String adType = callback.getAdType();

        LogUtils.warn(
                HexDecryptUtils.decrypt(new byte[] {}, 24),
                HexDecryptUtils.decrypt(new byte[] {}, 229) + adType
        );
        int index = -1;
        switch (adType.hashCode()) {
            case -2143881299:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 96))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 129))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 128))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 212))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 123))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 82))) {
                    index = 5;
                }
                break;
            case 108417:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 123))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (adType.equals(HexDecryptUtils.decrypt(new byte[] {}, 11))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 54))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (adType.equals(Base64DecryptUtils.decrypt(new byte[] {}, 124))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Types 4 and 9 dismiss the full-screen ad, 3 hands the callback to banner addPendingAd, 8
        // triggers a template reload, 7 calls reward finishAd, 5 calls adHelper.finish, and 0, 1,
        // 2 and 6 call feed recycleAd.
        switch (index) {
            case 8:
                this.templateManager.reload(callback);
                break;
            case 4:
                this.fullScreenManager.dismiss(callback);
                break;
            case 5:
                this.adHelper.finish(callback);
                break;
            case 3:
                this.bannerManager.addPendingAd(callback);
                break;
            case 9:
                this.fullScreenManager.dismiss(callback);
                break;
            case 7:
                this.rewardVideoManager.finishAd(callback);
                break;
            case 0:
            case 1:
            case 2:
            case 6:
                this.feedManager.recycleAd(callback);
                break;
            default:
                break;
        }
    }

    /**
     * Has an empty body, so calling it does nothing.
     */
    public void destroy(Activity activity) {
    }

    /**
     * Makes the same init-or-dispatch decision as requestAd, but for a request the caller already
     * built; the app id for init is read from the request itself.
     */
    public void dispatchOrInit(AdCallback adRequest, String placementType) {
        if (!MiMoInitializer.getInstance().isInitialized()) {
            this.pendingCallback = adRequest;
            this.initThenDispatch(adRequest.getAppId(), placementType);
        } else {
            this.dispatchInternal(adRequest, placementType);
        }
    }

    /**
     * A single placement type value is routed to adHelper.removeListener, and every other value
     * goes to feedManager.loadAd. TextUtils.equals accepts null arguments, so a null placement
     * type does not throw here.
     */
    public final void dispatchInternal(AdCallback adRequest, String placementType) {
        if (TextUtils.equals(placementType, Base64DecryptUtils.decrypt(new byte[] {}, 43))) {
            adHelper.removeListener(adRequest);
        } else {
            feedManager.loadAd(adRequest);
        }
    }

    /**
     * The anonymous callback captures placementType from the call that started init. Later calls
     * made while init is pending return early, so their placement type is never used for the
     * deferred dispatch.
     */
    public void initThenDispatch(String appId, String placementType) {
        if (!MiMoInitializer.getInstance().isInitialized() && !this.requested) {
            this.requested = true;
            MiMoInitializer.getInstance().initSdk(appId, new MiMoInitializer.InitCallback() {
                @Override
                public void onSuccess() {
                    // Logs how many recycle callbacks are waiting before any of them is replayed.
                    LogUtils.warn(
                            HexDecryptUtils.decrypt(new byte[] {}, 13),
                            HexDecryptUtils.decrypt(new byte[] {}, 15) +
                                    pendingCallbacks.size()
                    );
                    // The parked request is dispatched before the queued recycles, so it is
                    // handled first.
                    if (pendingCallback != null) {
                        ActionDispatcher.dispatch(ActionDispatcher.this, ActionDispatcher.this.pendingCallback, placementType);
                    }

                    if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                        // The replay relies on isInitialized() already returning true inside
                        // onSuccess; otherwise recycleAd would re-queue each callback into the map
                        // being iterated.
                        for (AdCallback callback : pendingCallbacks.values()) {
                            recycleAd(callback);
                        }

                        // Clearing happens after the loop, not by removing entries inside it, so
                        // the values() view is not modified during iteration.
                        pendingCallbacks.clear();
                    }
                }
            });
        }
    }

    /**
     * Treats the first argument as the app id and passes a null placement type, so the later
     * deferred dispatch goes to feedManager. It throws ArrayIndexOutOfBoundsException when called
     * with no arguments, and returns true whether init started, was already requested, or had
     * already finished.
     */
    public boolean start(String... scopes) {
        this.initThenDispatch(scopes[0], (String) null);
        return true;
    }

    /**
     * Static entry point used by the anonymous init callback to reach dispatchInternal on the
     * outer instance.
     */
    public static void dispatch(ActionDispatcher dispatcher, AdCallback adRequest, String placementType) {
        dispatcher.dispatchInternal(adRequest, placementType);
    }

    /**
     * Returns the live queue map itself, so a caller that changes it changes what onSuccess will
     * replay.
     */
    public static Map getPendingCallbacks(ActionDispatcher dispatcher) {
        return dispatcher.pendingCallbacks;
    }

    /**
     * Returns the currently parked request, which is null if nothing has been deferred yet.
     */
    public static AdCallback getPendingCallback(ActionDispatcher dispatcher) {
        return dispatcher.pendingCallback;
    }
}
