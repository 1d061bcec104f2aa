// Stand-in for the ad network's (MiMo) error: its code, the mediated network's code and a message.
package com.xiaomi.ad.mediation;

public class MMAdError {
    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String externalErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = externalErrorCode;
        this.errorMessage = errorMessage;
    }
}
