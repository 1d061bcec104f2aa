package com.xiaomi.onetrack.upload;

import java.util.ArrayList;
import java.util.List;

import com.xiaomi.onetrack.database.model.EventRecord;

/** A batch of stored URL pings, and whether it is the last one. */
public class EventBatch {
    public final int count;
    public final List<EventRecord> events;
    public final boolean isLast;

    public EventBatch(int count, ArrayList<EventRecord> events, boolean isLast) {
        this.count = count;
        this.events = events;
        this.isLast = isLast;
    }
}
