/*
 * Saves one event and then starts follow-up work. It inserts the event through EventDatabase,
 * hands the same payload to EventStore, logs the event's name and extras, and asks ConfigManager
 * to dispatch for the event's getType2 value with false. The steps run in that order, so a failed
 * insert skips the store load and the dispatch. Any exception is logged and not rethrown.
 */
package com.xiaomi.onetrack.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.util.Logger2;

public class EventSaveTask implements Runnable {

    public final EventDatabase manager;
    public final EventPayload event;

    public EventSaveTask(EventDatabase manager, EventPayload event) {
        this.manager = manager;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            EventDatabase.insertEvent(this.manager, this.event);
            EventStore.getInstance().loadAsync(this.event);
            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 79),
                    HexDecryptUtils.decrypt(new byte[]{}, 13) + this.event.getEventName()
                            + Base64DecryptUtils.decrypt(new byte[]{}, 233) + this.event.getExtras()
                            .toString());
            // The getType2 value becomes the first dispatch argument, the same slot
            // IntentActionTask fills with 0 or 2.
            int eventOwner = this.event.getType2();

            ConfigManager.getInstance().dispatch(eventOwner, false);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 50),
                    HexDecryptUtils.decrypt(new byte[]{}, 0),
                    e);
        }
    }
}
