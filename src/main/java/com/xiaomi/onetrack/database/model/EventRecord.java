/*
 * Holds one event row with plain getters and setters and a single check, isValid, which accepts a
 * record only when its app id, event name and content are all non-empty.
 */
package com.xiaomi.onetrack.database.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public class EventRecord {
    private static final String TAG = null;
    /**
     * Values for state. A new record starts at STATUS_PENDING, and setState takes any int without
     * checking it against these.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_FAILED = 2;
    private String source = "";
    private int type;
    /**
     * appId starts null while source, eventName and content start empty; TextUtils.isEmpty treats
     * null and empty alike.
     */
    private String appId;
    private String eventName = "";
    private String content = "";
    private int state = 0;
    private long timestamp;

    public String getSource() {
        return this.source;
    }

    public int getType() {
        return this.type;
    }

    public String getAppId() {
        return this.appId;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getContent() {
        return this.content;
    }

    public int getState() {
        return this.state;
    }

    /**
     * Source, type, state and timestamp are not checked, so a record with timestamp 0 still counts
     * as valid, and a null set through a setter fails just like an empty string.
     */
    public boolean isValid() {
        try {
            if (TextUtils.isEmpty(this.appId) || TextUtils.isEmpty(this.eventName) || TextUtils.isEmpty(this.content)) {
                return false;
            }
            return true;
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[0], 179), Base64DecryptUtils.decrypt(new byte[0], 113) + e.getMessage());
            return false;
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
