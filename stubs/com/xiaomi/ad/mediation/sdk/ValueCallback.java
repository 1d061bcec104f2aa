// Stand-in for the ad SDK's repackaged value callback (Lottie's LottieValueCallback): a value by progress.
package com.xiaomi.ad.mediation.sdk;

public interface ValueCallback<T> {
    T getValue(float progress);
}
