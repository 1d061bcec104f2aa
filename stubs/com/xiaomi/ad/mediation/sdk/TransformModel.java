// Stand-in for the ad SDK's repackaged layer transform (Lottie's AnimatableTransform): the animation a group's
// opacity (its time remap, in Lottie) follows.
package com.xiaomi.ad.mediation.sdk;

public class TransformModel {
    public BaseKeyframeAnimation<Float, Float> opacity;

    public BaseKeyframeAnimation<Float, Float> getOpacity() {
        return opacity;
    }
}
