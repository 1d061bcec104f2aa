// Stand-in for the ad SDK's repackaged animation whose value only a callback gives (Lottie's
// ValueCallbackKeyframeAnimation).
package com.xiaomi.ad.mediation.sdk;

public class ValueCallbackAnimation<K, A> extends BaseKeyframeAnimation<K, A> {
    @SuppressWarnings("unchecked")
    public ValueCallbackAnimation(ValueCallback<?> callback) {
        super(null);
        setValueCallback((ValueCallback<A>) callback);
    }
}
