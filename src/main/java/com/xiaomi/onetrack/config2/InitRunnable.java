package com.xiaomi.onetrack.config2;

import com.xiaomi.onetrack.config.ConfigManager;
import com.xiaomi.onetrack.crypto.RemoteConfig;

/** Once at a time: refreshes the common config and the upload keys when the network is back. */
public class InitRunnable implements Runnable {
    public final NetworkRetryHandler handler;

    public InitRunnable(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (!NetworkRetryHandler.getRunning(handler).compareAndSet(false, true)) {
            return;
        }
        try {
            ConfigManager.refreshIfNeeded();
            RemoteConfig.getInstance().getAppKeys();
        } finally {
            NetworkRetryHandler.getRunning(handler).set(false);
        }
    }
}
