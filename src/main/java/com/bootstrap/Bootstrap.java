package com.bootstrap;

import startup.init.StartupManager;

/** The hub's start-up hook: runs the start-up modules (once) before the hub registers its SDKs. */
public class Bootstrap {
    public static void run() {
        StartupManager.getInstance().init();
    }
}
