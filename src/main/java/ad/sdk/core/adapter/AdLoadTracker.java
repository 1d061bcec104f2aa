/*
 * Counts the loads started for each show type in one process-wide instance. recordLoad is
 * synchronized so concurrent calls do not lose increments, and a type's first load stores 1.
 */
package ad.sdk.core.adapter;

import java.util.HashMap;

/** How many loads the manager started, by show type. */
public class AdLoadTracker {
    public static final AdLoadTracker instance = new AdLoadTracker();

    public final HashMap<String, Integer> loads = new HashMap<>();

    public static AdLoadTracker getInstance() {
        return instance;
    }

    public synchronized void recordLoad(String showType) {
        Integer count = loads.get(showType);
        loads.put(showType, count == null ? 1 : count + 1);
    }
}
