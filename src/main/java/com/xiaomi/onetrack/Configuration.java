package com.xiaomi.onetrack;

/** The app's tracking settings: its ids, channel, mode and plug-in id, and whether it runs outside China. */
public class Configuration {
    public String appId = "";
    public String adEventAppId = "";
    public String channel = "";
    public String pluginId = "";
    public OneTrack.Mode mode = OneTrack.Mode.APP;
    public boolean international;

    public boolean isInternational() {
        return international;
    }

    public String getAdEventAppId() {
        return adEventAppId;
    }

    public String getAppId() {
        return appId;
    }

    public String getChannel() {
        return channel;
    }

    public OneTrack.Mode getMode() {
        return mode;
    }

    public String getPluginId() {
        return pluginId;
    }
}
