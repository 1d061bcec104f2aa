/*
 * Gives app code one shared entry point for analytics: event calls are forwarded through
 * SdkRegistry to StatsManager, and init hands startup to SdkRegistry.dispatch. It also keeps a map
 * of PlayTimeTracker objects keyed by integer, and each bulk method loops over every tracker in
 * that map without changing the map itself.
 */
package app.core.startup;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

import app.config.remote.AppConfigManager;
import app.sdk.core.singleton.Singleton;
import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;
import app.core.startup.boot.SdkRegistry;

/**
 * 事件统计
 */
public class AnalyticsSdk extends Singleton {
    /**
     * Nothing in this class adds entries; the methods here only iterate the values.
     */
    public final HashMap<Integer, PlayTimeTracker> trackers;

    public AnalyticsSdk() {
        trackers = new HashMap<>();
        new HashMap<>();
        new HashMap<>();
    }

    public static AnalyticsSdk shared() {
        return (AnalyticsSdk) Singleton.getInstance(AnalyticsSdk.class);
    }

    public void event(String eventName, HashMap<String, String> eventValueMap) {
        SdkRegistry.getInstance().track(eventName, eventValueMap);
    }

    public void init() {
        SdkRegistry.getInstance().dispatch();
    }

    public void flushOnLeave(Activity activity) {
        if (activity == null) {
            return;
        }
        // Acts only when the leaving activity is the page named by AppConfigManager and at least
        // one tracker exists; any other activity returns with no effect.
        if (TextUtils.equals(activity.getLocalClassName(), AppConfigManager.getInstance().getPageName()) && trackers.size() > 0) {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 21));
            for (PlayTimeTracker tracker : trackers.values()) {
                tracker.stop();
            }
        }
    }

    public void pauseAll() {
        if (trackers.size() > 0) {
            for (PlayTimeTracker tracker : trackers.values()) {
                tracker.start();
            }
        }
    }

    public void saveLaunchCount(int launchCount) {
        // Overwrites the stored value on each call; no counting or incrementing happens here.
        PrefsStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 19), launchCount);
    }

    public void resumeAll() {
        if (trackers.size() > 0) {
            for (PlayTimeTracker tracker : trackers.values()) {
                tracker.pause();
            }
        }
    }

    public void stopAll() {
        if (trackers.size() > 0) {
            for (PlayTimeTracker tracker : trackers.values()) {
                tracker.clear();
            }
        }
    }
}
