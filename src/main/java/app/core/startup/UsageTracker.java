package app.core.startup;

/** The play-time trackers of the hub, dropped when a secondary process starts. */
public class UsageTracker {
    public static UsageTracker instance;

    public static UsageTracker getInstance() {
        if (instance == null) {
            instance = new UsageTracker();
        }
        return instance;
    }

    public void clear() {
        AnalyticsSdk.shared().trackers.clear();
    }
}
