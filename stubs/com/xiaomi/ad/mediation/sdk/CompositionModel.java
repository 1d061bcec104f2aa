// Stand-in for the ad SDK's repackaged animation composition (Lottie's LottieComposition): its layers, frames and
// frame rate.
package com.xiaomi.ad.mediation.sdk;

import com.bytedance.adsdk.lottie.d.d.tg;

import java.util.ArrayList;
import java.util.List;

public class CompositionModel {
    public final List<tg> layers = new ArrayList<>();
    public float durationFrames;
    public float startFrame;
    public float frameRate = 30;

    public List<tg> getLayers() {
        return layers;
    }

    /** Duration in frames. */
    public float b() {
        return durationFrames;
    }

    public float i() {
        return frameRate;
    }

    public float j() {
        return startFrame;
    }
}
