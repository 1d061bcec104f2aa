// Stand-in for the channel's game SDK: the real-name verification's answer.
package com.xiaomi.gamecenter.sdk;

public interface OnRealNameVerifyProcessListener {
    void closeProgress();

    void onFailure();

    void onSuccess();
}
