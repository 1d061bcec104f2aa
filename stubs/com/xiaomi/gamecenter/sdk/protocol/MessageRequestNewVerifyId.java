// Stand-in for the channel's game SDK: the verify-id request. It is a sign-in service that can't be had: no
// server answers, so request() gives "" (not verified).
package com.xiaomi.gamecenter.sdk.protocol;

import android.content.Context;

public class MessageRequestNewVerifyId {
    public MessageRequestNewVerifyId(Context context, String session, String appId, long userId, String token,
            int userType) {
    }

    public String request() {
        return "";
    }
}
