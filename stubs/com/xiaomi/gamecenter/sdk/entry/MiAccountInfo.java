// Stand-in for the channel's game SDK: a logged-in account.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * An immutable account: uid, nikename and session id.
 */
public class MiAccountInfo {
    private final String uid;
    private final String nikename;
    private final String sessionId;

    public MiAccountInfo(String uid, String nikename, String sessionId) {
        this.uid = uid;
        this.nikename = nikename;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getNikename() {
        return nikename;
    }

    public String getSessionId() {
        return sessionId;
    }
}
