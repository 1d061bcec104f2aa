package app.sdk.channel.pay;

import app.ads.util.MainThreadUtils;
import app.config.remote.AppConfigManager;
import app.dialog.PayAgent;

/** What the channel asks of the program: its packaged settings, the main thread, the game's exit. */
public class ChannelHost {
    private static final ChannelHost instance = new ChannelHost();

    public static ChannelHost getInstance() {
        return instance;
    }

    public String getConfigValue(String key) {
        return AppConfigManager.getInstance().getConfigValue(key, "");
    }

    public void runOnUiThread(Runnable runnable) {
        MainThreadUtils.runOnMainThread(runnable);
    }

    public void exitGame() {
        PayAgent.getInstance().exitGame();
    }
}
