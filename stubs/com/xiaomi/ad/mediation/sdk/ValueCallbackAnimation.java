// Stand-in for the ad SDK's repackaged animation whose value only a callback gives (Lottie's
// ValueCallbackKeyframeAnimation).
package com.xiaomi.ad.mediation.sdk;

public class ValueCallbackAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    public ValueCallbackAnimation(ValueCallback<A> callback) {
        super(null);
        setValueCallback(callback);
    }
}
