package com.config;

import app.ads.util.PrefsStore;

/** Config values the program keeps in its MMKV store; "" where none is kept. */
public class ConfigStore {
    public static String fetchConfig(String key) {
        return PrefsStore.getString(key, "");
    }
}
