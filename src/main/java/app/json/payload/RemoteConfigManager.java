package app.json.payload;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ads.util.PrefsStore;
import app.config.remote.AppConfigManager;

/**
 * The event rules from the program's config ("analyticsRules": {"tracked": [...], "allowed": [...],
 * "counted": [[...], ...]}): events sent at once, events let through a blocked container, and events only counted.
 */
public class RemoteConfigManager {
    public static RemoteConfigManager instance;

    public final Set<String> tracked = new HashSet<>();
    public final Set<String> allowed = new HashSet<>();
    public final List<Set<String>> counted = new ArrayList<>();

    public static synchronized RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        return instance;
    }

    public void loadConfig() {
        tracked.clear();
        allowed.clear();
        counted.clear();
        try {
            JSONObject rules = new JSONObject(AppConfigManager.getInstance().getAttribute("analyticsRules"));
            addAll(tracked, rules.optJSONArray("tracked"));
            addAll(allowed, rules.optJSONArray("allowed"));
            JSONArray groups = rules.optJSONArray("counted");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                Set<String> group = new HashSet<>();
                addAll(group, groups.optJSONArray(i));
                counted.add(group);
            }
        } catch (Exception e) {
            // no rules: nothing is tracked, allowed or counted
        }
    }

    private static void addAll(Set<String> set, JSONArray names) {
        for (int i = 0; names != null && i < names.length(); i++) {
            set.add(names.optString(i));
        }
    }

    public boolean isTracked(String eventName) {
        return tracked.contains(eventName);
    }

    public boolean isAllowed(String eventName) {
        return allowed.contains(eventName);
    }

    /** The counted group the event belongs to, or -1. */
    public int classify(String eventName) {
        for (int i = 0; i < counted.size(); i++) {
            if (counted.get(i).contains(eventName)) {
                return i;
            }
        }
        return -1;
    }

    /** Counts an event of a counted group instead of sending it. */
    public void reportCounter(int group, String eventName, Map<String, Object> params) {
        String key = "analytics_count_" + group + "_" + eventName;
        PrefsStore.putInt(key, PrefsStore.getInt(key, 0) + 1);
    }
}
