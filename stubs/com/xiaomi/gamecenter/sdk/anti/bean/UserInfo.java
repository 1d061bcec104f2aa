// Stand-in for the channel's anti-addiction SDK: the user it watches.
package com.xiaomi.gamecenter.sdk.anti.bean;

/**
 * Fixed user identity plus settable verification data and flag.
 */
public class UserInfo {
    public final String userId;
    public final String userType;
    public final String token;
    public String verifyData;
    public boolean verified;

    public UserInfo(String userId, String userType, String token) {
        this.userId = userId;
        this.userType = userType;
        this.token = token;
    }

    public void setVerifyData(String verifyData) {
        this.verifyData = verifyData;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
