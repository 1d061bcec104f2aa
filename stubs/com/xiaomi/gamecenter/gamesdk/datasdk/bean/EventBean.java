// Stand-in for the game-center data SDK: the event a report carries.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class EventBean {
    public final String event;
    public final String eventId;
    public final long time;

    public EventBean(String event, String eventId, long time) {
        this.event = event;
        this.eventId = eventId;
        this.time = time;
    }
}
