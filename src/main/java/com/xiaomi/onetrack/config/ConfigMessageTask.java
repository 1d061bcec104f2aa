package com.xiaomi.onetrack.config;

/** Fetches again the entry a newer server version was hinted for, then lets the next hint for it through. */
public class ConfigMessageTask implements Runnable {
    public final ConfigFetcher.ConfigHandler handler;
    public final String cfgName;

    public ConfigMessageTask(ConfigFetcher.ConfigHandler handler, String cfgName) {
        this.handler = handler;
        this.cfgName = cfgName;
    }

    @Override
    public void run() {
        try {
            ConfigFetcher.requestConfig(cfgName);
        } finally {
            ConfigFetcher.getCacheFlags().remove(cfgName);
        }
    }
}
