package com.xiaomi.onetrack.api;

/** An event recorded before it is tracked: its name, app, version, channel and time. */
public class EventRecord {
    public String eventName;
    public String appId;
    public String appVersionName;
    public String appVersionCode;
    public String channel;
    public long timestamp;

    public String getEventName() {
        return eventName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getChannel() {
        return channel;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
