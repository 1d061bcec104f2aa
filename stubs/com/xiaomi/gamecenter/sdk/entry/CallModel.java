// Stand-in for the channel's game SDK: the pending calls of its screens, by key.
package com.xiaomi.gamecenter.sdk.entry;

import java.util.concurrent.ConcurrentHashMap;

public class CallModel {
    public static final ConcurrentHashMap<String, Object> calls = new ConcurrentHashMap<>();

    public static void remove(String key) {
        if (key != null) {
            calls.remove(key);
        }
    }
}
