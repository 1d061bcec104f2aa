/*
 * Lazily created singleton that answers event and ad-display queries from values in PrefsStore,
 * and hands tracking, the listener and the monitored event names on to EventTracker. Each stored
 * key is a decrypted prefix followed by the event or ad type name, so every event and ad type has
 * its own entry.
 */
package app.core.startup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.util.PrefsStore;

public class EventMonitor {

    public static EventMonitor instance;

    public static EventMonitor getInstance() {
        if (instance == null) {
            instance = new EventMonitor();
        }
        return instance;
    }

    /**
     * An event with no stored entry reads as false.
     */
    public boolean isEventTriggered(String event) {
        return PrefsStore.getBoolean(Base64DecryptUtils.decrypt(new byte[0], 247) + event, false);
    }

    public void setListener(EventListener listener) {
        EventTracker.getInstance().setListener(listener);
    }

    public int getAdTypeDisplayIgnoreAdOutsideCount(String adType) {
        return PrefsStore.getInt(Base64DecryptUtils.decrypt(new byte[0], 19) + adType, 0);
    }

    /**
     * Returns -1 when no time has been stored for the event, which keeps a never-triggered event
     * apart from any stored time.
     */
    public long getEventTriggerNewTime(String event) {
        return PrefsStore.getLong(HexDecryptUtils.decrypt(new byte[0], 145) + event, -1L);
    }

    public void trackEvent(String event, HashMap<String, String> params) {
        EventTracker.getInstance().track(event, params);
    }

    public int getAdTypeDisplayCount(String adType) {
        return PrefsStore.getInt(HexDecryptUtils.decrypt(new byte[0], 193) + adType, 0);
    }
    
    public void registerMonitorEvent(ArrayList<String> events) {
        EventTracker.getInstance().setEventNames(events);
    }
    public interface EventListener {
        void onEvent(String event, HashMap<String, String> params);
    }
}
