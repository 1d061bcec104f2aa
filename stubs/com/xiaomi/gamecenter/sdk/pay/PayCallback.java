// Stand-in for the channel's game SDK: a pay screen's answer to its caller.
package com.xiaomi.gamecenter.sdk.pay;

public interface PayCallback {
    void onResult(int requestCode, String message);
}
