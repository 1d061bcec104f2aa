package com.lookup;

import app.config.remote.AppConfigManager;

/** What the program's configuration holds under a key, for the debug panel to show. */
public class ValueLookup {

    public static Object query(String key) {
        return AppConfigManager.getInstance().getAttribute(key);
    }
}
