/*
 * Stores each record of an event batch as its own row through EventStore.insert, then asks the
 * upload scheduler once to upload. A payload that is not an EventBatch is ignored: nothing is
 * stored and no upload is asked for.
 */
package com.xiaomi.onetrack.database;

import com.xiaomi.onetrack.database.model.EventBatch;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.upload.EventScheduler;

/** Stores each URL ping of an event (one row each), then asks the scheduler to upload. */
public class CallbackTask implements Runnable {
    public final EventStore store;
    public final EventPayload payload;

    public CallbackTask(EventStore store, EventPayload payload) {
        this.store = store;
        this.payload = payload;
    }

    @Override
    public void run() {
        if (payload instanceof EventBatch) {
            for (EventRecord record : ((EventBatch) payload).getRecords()) {
                EventStore.insert(store, record);
            }
            // The request comes after all inserts, so the scheduler sees the whole batch.
            EventScheduler.getInstance().requestUpload();
        }
    }
}
