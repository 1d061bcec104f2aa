package ad.core.common.app.view;

import app.config.remote.AppConfigManager;

/** How interstitial cards close, from the config's "adViewStatus": 0 a close image, otherwise a skip button. */
public class AdViewStateManager {
    public static final AdViewStateManager instance = new AdViewStateManager();

    public static AdViewStateManager getInstance2() {
        return instance;
    }

    public int getAdViewStatus() {
        try {
            return Integer.parseInt(AppConfigManager.getInstance().getAttribute("adViewStatus"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
