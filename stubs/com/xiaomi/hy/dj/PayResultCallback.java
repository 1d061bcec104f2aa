// Stand-in for the channel's billing SDK: a payment's answer.
package com.xiaomi.hy.dj;

public interface PayResultCallback {
    void onError(int code, String message);

    void onSuccess(String result);
}
