package app.stats;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.ads.util.PrefsStore;

/**
 * The sink of key-behaviour events: the latest are kept with their parameters, and the count of events dispatched
 * is kept across launches.
 */
public class StatsManager {
    public static final String KEY_COUNT = "stats_event_count";
    public static final int KEPT_EVENTS = 100;
    public static StatsManager instance;

    public final List<String> events = new ArrayList<>();
    public int dispatchedCount = 0;

    public static StatsManager getInstance() {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    public void loadState() {
        dispatchedCount = PrefsStore.getInt(KEY_COUNT, 0);
    }

    public synchronized void dispatchEvent(String name, HashMap<String, String> params) {
        if (events.size() == KEPT_EVENTS) {
            events.remove(0);
        }
        events.add(name + params);
        PrefsStore.putInt(KEY_COUNT, ++dispatchedCount);
    }
}
