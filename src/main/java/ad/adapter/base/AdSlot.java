/*
 * Tracks one ad slot: its key, at most one attached AdCallback loader, and a listener that
 * receives lifecycle events. start runs once. It registers the slot with the shared AdSlotTracker,
 * attaches a supplied loader if none is attached yet, and reports through onResult whether a
 * loader is present. Loaders that arrive later go through bindLoader. Each attached loader
 * receives the decoded key, the raw key and state 1. release and dispose unregister the slot, set
 * the loader's state to 0 and drop both loader and listener, so later notifications reach no one.
 */
package ad.adapter.base;

import com.adsdk.AdManager;

/**
 * 广告位
 */


public class AdSlot {
    public interface AdSlotListener {
        void onRequestReady(AdRequest request);
        void onRequestSent(AdRequest request);
        void onResult(boolean success);
        void onLoaded();

        void onShow();
        void onClose();
        void onReward();

        void onExpired();
    }

    public String key = "";

    public AdCallback loader = null;   //当前加载器

    public AdSlotListener listener = null; //接受事件
    public int loadState = -1; //当前加载状态

    public boolean started = false; //是否已启动

    /**
     * The started flag makes a second call do nothing, so there is no re-registration and no
     * second onResult. release never resets the flag, so a released slot cannot be started again.
     */
    public void start(AdCallback info) {
        if (this.started) { //已经启动过了
            return;
        } else {
            this.started = true;
        }
        AdSlotTracker.sharedInstance().addListener(this);

        if (info != null && loader == null) {
            attachLoader(info);
            if (listener != null) {
                listener.onLoaded();
            }
        }

        if (listener != null) {
            listener.onResult(loader != null);
        }
    }

    public void dispatchRequest(AdRequest req) {
        if (listener != null) {
            listener.onRequestReady(req);
        }
    }

    public void forwardRequest(AdRequest req) {
        if (listener != null) {
            listener.onRequestSent(req);
        }
    }

    public void notifyExpired() {
        if (listener != null) {
            listener.onExpired();
        }
    }

    /**
     * 尝试绑定一个AdInfo到此slot
     */
    public void bindLoader(AdCallback loader) {
        if (this.loader == null && loader != null) {
            this.attachLoader(loader);

            if (listener != null) {
                listener.onLoaded();
            }
        }
    }

    /**
     * Keeps only the first loader and ignores later ones while one is attached; unlike bindLoader,
     * it fires no onLoaded event itself.
     */
    public void attachLoader(AdCallback loader) {
        if (this.loader == null) {
            this.loader = loader;
            loader.setDecodedKey(getDecodedKey());
            loader.setKey(key);
            loader.setState(1);
        }
    }

    public void release() {
        AdSlotTracker.sharedInstance().removeListener(this);
        if (loader != null) {
            loader.setState(0);
        }
        loader = null;
        listener = null;
    }

    /**
     * onClose must fire before dispose, because dispose clears the listener and the event would
     * otherwise be lost.
     */
    public void close() {
        if (listener != null) {
            listener.onClose();
        }
        dispose();
    }

    public void notifyShow() {
        if (listener != null) {
            listener.onShow();
        }
    }

    public void notifyReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    public int getLoadState() {
        return loadState;
    }

    public void dispose() {
        release();
    }

    public AdCallback getLoader() {
        return loader;
    }

    public String getDecodedKey() {
        return AdManager.decode(key);
    }
}
