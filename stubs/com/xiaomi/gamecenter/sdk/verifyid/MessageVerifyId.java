// Stand-in for the channel's game SDK: the verify-id server's answer (code, verified, verifyData).
package com.xiaomi.gamecenter.sdk.verifyid;

import org.json.JSONObject;

public class MessageVerifyId {
    private final JSONObject json;

    public MessageVerifyId(JSONObject json) {
        this.json = json;
    }

    public int getCode() {
        return json.optInt("code", -1);
    }

    public boolean isVerified() {
        return json.optBoolean("verified");
    }

    public String getVerifyData() {
        return json.optString("verifyData");
    }
}
