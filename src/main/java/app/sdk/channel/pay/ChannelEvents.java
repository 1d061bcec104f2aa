package app.sdk.channel.pay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.sdk.channel.event.ChannelEvent;

/** The channel's events: each is kept, and one reported goes to the start-up hub as a behaviour event. */
public class ChannelEvents {
    private static final ChannelEvents instance = new ChannelEvents();
    public final List<ChannelEvent> events = new ArrayList<>();

    public static ChannelEvents getInstance() {
        return instance;
    }

    public synchronized void add(ChannelEvent event) {
        events.add(event);
    }

    public void report(ChannelEvent event) {
        HashMap<String, String> params = new HashMap<>();
        params.put("argument", String.valueOf(event.argument));
        app.core.startup.SdkHub.getInstance().keyBehaviorEvent(event.event, params);
    }
}
