package app.cdkey.manager.ads;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdManager;
import ad.sdk.core.adapter.ActivityEventHandler;

/**
 * The game bridge's ad dispatcher: it starts the ad manager's ad sources, keeps the size the game gives its ad
 * area, and hands a response's status for an ad record on to the ad manager's listeners.
 */
public class AdDispatcher {
    private static final AdDispatcher instance = new AdDispatcher();
    public static final String EXTRA_RESPONSE = "response";

    public int width;
    public int height;

    public static AdDispatcher getInstance() {
        return instance;
    }

    public void init() {
        ActivityEventHandler.getManager().loadAdapters();
    }

    public void dispatchAdEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The record (none when the response names no stored ad) gets the response and its listeners the status. */
    public void updateStatus(int status, String response, AdCallback ad) {
        if (ad == null) {
            return;
        }
        ad.putExtra(EXTRA_RESPONSE, response);
        AdManager.sharedInstance().notifyStatus(ad, status);
    }
}
