package app.cdkey.dialog;

import java.util.HashMap;

/**
 * Holds the parameters the game was launched with through a deeplink, and the flag that hides ads for this launch.
 */
public class DeeplinkManager {
    public static final DeeplinkManager instance = new DeeplinkManager();

    public HashMap<String, String> deeplinkParams = new HashMap<>();
    // 1 hides ads for this launch
    public int hideAdFlag = 0;

    public static DeeplinkManager getInstance() {
        return instance;
    }

    public int getHideAdFlag() {
        return hideAdFlag;
    }

    /** Keeps the launch parameters; "hideAd" = 1 among them hides ads for this launch. */
    public void setDeeplinkParams(HashMap<String, String> params) {
        deeplinkParams = params;
        hideAdFlag = "1".equals(params.get("hideAd")) ? 1 : 0;
    }

    public interface SdkCallback {
    }

    public interface AppCallback {
    }

    public interface ActivityTracker {
    }
}
