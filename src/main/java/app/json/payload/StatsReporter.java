package app.json.payload;

import java.util.HashMap;
import java.util.Map;

import app.ads.util.PrefsStore;
import app.database.ReportSender;

/**
 * The reporter's own statistics: how many times each event went out, and the time spent in ad activities.
 */
public class StatsReporter {
    public static StatsReporter instance;

    public final HashMap<String, Integer> sentCounts = new HashMap<>();
    /** Seconds spent in ad activities, over all runs. */
    public long adActivityTime;

    public static synchronized StatsReporter getInstance() {
        if (instance == null) {
            instance = new StatsReporter();
        }
        return instance;
    }

    public void loadState() {
        adActivityTime = PrefsStore.getLong("ad_activity_time", 0);
    }

    /** One stay in an ad activity, in seconds: added to the total and sent. */
    public void sendReport(int duration) {
        adActivityTime += duration;
        PrefsStore.putLong("ad_activity_time", adActivityTime);
        HashMap<String, Object> params = new HashMap<>();
        params.put("duration", duration);
        ReportSender.getInstance().sendAsync("ad_activity_time", params);
    }

    public HashMap<String, Object> buildEntry(int status, String data, String reward) {
        HashMap<String, Object> entry = new HashMap<>();
        entry.put("status", status);
        entry.put("data", data);
        entry.put("reward", reward);
        return entry;
    }

    public synchronized void flush(String eventName, Map<String, Object> params) {
        Integer count = sentCounts.get(eventName);
        sentCounts.put(eventName, count == null ? 1 : count + 1);
    }
}
