// Stand-in for AppLovin MAX's SDK configuration, as its Unity plugin hands it on: here, whether the ad network
// this build uses came up.
package com.cyretro.sdk;

public class AppLovinSdkConfiguration {
    public final boolean initialized;

    public AppLovinSdkConfiguration(boolean initialized) {
        this.initialized = initialized;
    }
}
