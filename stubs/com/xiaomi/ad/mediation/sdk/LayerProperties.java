// Stand-in for the ad SDK's repackaged animatable properties (Lottie's LottieProperty).
package com.xiaomi.ad.mediation.sdk;

public class LayerProperties {
    public static final Float TIME_REMAP = 0f;
}
