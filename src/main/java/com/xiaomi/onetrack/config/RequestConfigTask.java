package com.xiaomi.onetrack.config;

/** Asks the config server for one cloud-config entry, off the caller's thread. */
public class RequestConfigTask implements Runnable {
    public final String cfgName;

    public RequestConfigTask(String cfgName) {
        this.cfgName = cfgName;
    }

    @Override
    public void run() {
        ConfigFetcher.requestConfig(cfgName);
    }
}
