package com.xiaomi.onetrack.config;

/** Refreshes the common config when it is due, off the caller's thread. */
public class RefreshTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.refreshIfNeeded();
    }
}
