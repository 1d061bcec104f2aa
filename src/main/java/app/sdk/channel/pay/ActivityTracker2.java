package app.sdk.channel.pay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.sdk.channel.event.CountdownCallback;

/** The channel's events: each is kept, and the one tagged is sent to the startup hub as a behaviour event. */
public class ActivityTracker2 {
    private static final ActivityTracker2 instance = new ActivityTracker2();
    public final List<CountdownCallback> events = new ArrayList<>();

    public static ActivityTracker2 getInstance() {
        return instance;
    }

    public synchronized void addListener(CountdownCallback event) {
        events.add(event);
    }

    public void setTag(CountdownCallback event) {
        HashMap<String, String> params = new HashMap<>();
        params.put("argument", String.valueOf(event.argument));
        app.core.startup.SdkHub.getInstance().keyBehaviorEvent(event.event, params);
    }
}
