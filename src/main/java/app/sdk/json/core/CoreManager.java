package app.sdk.json.core;

import app.ads.util.PrefsStore;

/** The analytics core's start: counts the launches the reporter has seen. */
public class CoreManager {
    public static CoreManager instance;

    public static synchronized CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public void start() {
        PrefsStore.putInt("analytics_launches", PrefsStore.getInt("analytics_launches", 0) + 1);
    }
}
