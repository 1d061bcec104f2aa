package app.core.startup;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;

public class EventTracker {
    public EventMonitor.EventListener listener;
    public ArrayList<String> eventNames;

    public static EventTracker instance;

    public static EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void track(String channel, HashMap<String, String> params) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 60) + channel
                + Base64DecryptUtils.decrypt(new byte[]{}, 139) + params;
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 219), message);
        if (HexDecryptUtils.decrypt(new byte[]{}, 151).equals(channel) && params != null) {
            incrementCounter(params);
            recordValidEvent(params);
            if (eventNames != null && eventNames.contains(channel)) {
                if (listener != null) {
                    listener.onEvent(channel, params);
                }
            }
        }
    }

    public final void recordValidEvent(HashMap<String, String> params) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 186) + params;
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 215), message);

        String id = params.get(HexDecryptUtils.decrypt(new byte[]{}, 108));
        String value = params.get(HexDecryptUtils.decrypt(new byte[]{}, 197));
        if (!TextUtils.isEmpty(value) && !HexDecryptUtils.decrypt(new byte[]{}, 50).equals(value)) {
            int count = PrefsStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 59) + id, 0) + 1;
            PrefsStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 93) + id, count);
        }
    }

    public final void incrementCounter(HashMap<String, String> params) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 107) + params;
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 193), message);

        String id = params.get(Base64DecryptUtils.decrypt(new byte[]{}, 8));
        int count = PrefsStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 240) + id, 0) + 1;
        PrefsStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 8) + id, count);
    }

    public void setListener(EventMonitor.EventListener listener) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 186) + listener;
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 78), message);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setEventNames(ArrayList<String> eventNames) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 85) + eventNames;
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 165), message);
        if (eventNames != null && eventNames.size() > 0) {
            this.eventNames = eventNames;
        }
    }
}
