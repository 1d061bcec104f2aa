// Stand-in for the channel's game SDK: the game's channel app id.
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    public String appId = "";

    public String getAppId() {
        return appId;
    }
}
