package com.xiaomi.onetrack.util;

import org.json.JSONObject;

import app.ads.util.PrefsStore;

/**
 * The tracking servers' addresses: settings kept in the program's store ("onetrack_config_url", "onetrack_key_url",
 * "onetrack_upload_url"), which the common config's "ids" part may change.
 */
public class ConfigStore {
    public static final ConfigStore instance = new ConfigStore();

    public static ConfigStore getInstance() {
        return instance;
    }

    public String getConfigUrl() {
        return PrefsStore.getString("onetrack_config_url", "");
    }

    public String getKeyUrl() {
        return PrefsStore.getString("onetrack_key_url", "");
    }

    public String getUploadUrl() {
        return PrefsStore.getString("onetrack_upload_url", "");
    }

    /** Takes the addresses the common config names (configUrl, keyUrl, uploadUrl). */
    public void update(JSONObject ids) {
        if (ids == null) {
            return;
        }
        String[][] names = {{"configUrl", "onetrack_config_url"}, {"keyUrl", "onetrack_key_url"},
                {"uploadUrl", "onetrack_upload_url"}};
        for (String[] name : names) {
            String url = ids.optString(name[0]);
            if (!url.isEmpty()) {
                PrefsStore.putString(name[1], url);
            }
        }
    }
}
