package com.xiaomi.onetrack.config2;

import org.json.JSONArray;

import java.util.ArrayList;

/** A batch of stored events to upload: their JSON, count, row ids, and whether it is the last one. */
public class QueryResult {
    public final JSONArray events;
    public final int count;
    public final ArrayList<Long> eventIds;
    public final boolean isLast;

    public QueryResult(JSONArray events, int count, ArrayList<Long> eventIds, boolean isLast) {
        this.events = events;
        this.count = count;
        this.eventIds = eventIds;
        this.isLast = isLast;
    }
}
