package ad.adapter.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.bootstrap.MainController;

/** The ad slots that wait for their ads, told when an ad finishes; and the activity ads fall back on. */
public class AdSlotTracker {
    public static final AdSlotTracker instance = new AdSlotTracker();

    public final List<AdSlot> slots = new ArrayList<>();

    public static AdSlotTracker sharedInstance() {
        return instance;
    }

    /** The last activity created, when none is in front. */
    public Activity findCurrentActivity() {
        return MainController.getInstance().getLatestActivity();
    }

    public synchronized void addListener(AdSlot slot) {
        if (!slots.contains(slot)) {
            slots.add(slot);
        }
    }

    public synchronized void removeListener(AdSlot slot) {
        slots.remove(slot);
    }

    /** The slot whose loader is this ad closes. */
    public void onAdFinished(AdCallback ad) {
        List<AdSlot> copy;
        synchronized (this) {
            copy = new ArrayList<>(slots);
        }
        for (AdSlot slot : copy) {
            if (slot.getLoader() == ad) {
                slot.close();
            }
        }
    }
}
