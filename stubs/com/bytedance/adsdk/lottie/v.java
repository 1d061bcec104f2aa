// Stand-in for the ad SDK's repackaged animation drawable (Lottie's LottieDrawable): the composition it plays and
// whether layer opacity is applied per layer group.
package com.bytedance.adsdk.lottie;

import com.xiaomi.ad.mediation.sdk.CompositionModel;

public class v {
    public final CompositionModel composition;
    public boolean applyOpacityToLayers = true;

    public v(CompositionModel composition) {
        this.composition = composition;
    }

    /** Whether a group with several layers is drawn through one layer at its opacity. */
    public boolean l() {
        return applyOpacityToLayers;
    }

    public CompositionModel w() {
        return composition;
    }
}
