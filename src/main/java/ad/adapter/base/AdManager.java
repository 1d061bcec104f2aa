package ad.adapter.base;

import java.util.ArrayList;
import java.util.List;

import ad.AdData;
import ad.sdk.core.adapter.ActivityEventHandler;
import app.ad.ActionDispatcher;
import app.ad.MiMoInitializer;

/**
 * The game's side of the ads: listeners told of every ad's status, clicks, open results and native material, the
 * report of a finished ad request, and the loads that wait for the ad network to be ready.
 */
public class AdManager {
    public static final AdManager instance = new AdManager();

    public final List<AdCallback> listeners = new ArrayList<>();

    public static AdManager sharedInstance() {
        return instance;
    }

    public void addCallback(AdCallback listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeCallback(AdCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private List<AdCallback> listeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    public void notifyStatus(ad.adapter.base.AdCallback ad, int status) {
        for (AdCallback listener : listeners()) {
            listener.onStatusChanged(ad, status);
        }
    }

    public void notifyClicked(ad.adapter.base.AdCallback ad) {
        for (AdCallback listener : listeners()) {
            listener.onClicked(ad);
        }
    }

    public void notifyOpenResult(ad.adapter.base.AdCallback ad, AdData holder, AdRequest request) {
        for (AdCallback listener : listeners()) {
            listener.onOpenResult(ad, holder, request);
        }
    }

    public void notifyNativeLoaded(ad.adapter.base.AdCallback ad) {
        for (AdCallback listener : listeners()) {
            listener.onNativeLoaded(ad);
        }
    }

    /** The request of that ad id has run its course: the ad manager's record of it is finished. */
    public void reportAdRequest(String adId) {
        for (ad.adapter.base.AdCallback record : ActivityEventHandler.getManager().adInfos.values()) {
            if (record.getAdId().equals(adId) && record.getState() != ad.adapter.base.AdCallback.STATE_FINISHED) {
                record.markFinished();
            }
        }
    }

    /** Starts the loads that waited for the ad network, once it is ready. */
    public void checkPendingLoad() {
        ActionDispatcher dispatcher = ActionDispatcher.getInstance();
        if (!MiMoInitializer.getInstance().isInitialized()) {
            return;
        }
        List<ad.adapter.base.AdCallback> pending = new ArrayList<>(dispatcher.pendingCallbacks.values());
        dispatcher.pendingCallbacks.clear();
        for (ad.adapter.base.AdCallback record : pending) {
            dispatcher.recycleAd(record);
        }
    }

    /** What the game hears of its ads. */
    public interface AdCallback {
        void onClicked(ad.adapter.base.AdCallback ad);

        void onStatusChanged(ad.adapter.base.AdCallback ad, int status);

        void onOpenResult(ad.adapter.base.AdCallback ad, AdData holder, AdRequest request);

        void onNativeLoaded(ad.adapter.base.AdCallback ad);
    }
}
