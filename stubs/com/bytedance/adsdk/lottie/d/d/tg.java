// Stand-in for the ad SDK's repackaged animation layer model (Lottie's Layer): id, parent, size, matte type,
// timing and, for a solid layer, its colour.
package com.bytedance.adsdk.lottie.d.d;

import com.xiaomi.ad.mediation.sdk.CompositionModel;
import com.xiaomi.ad.mediation.sdk.TransformModel;

public class tg {
    public enum MatteType { NONE, ADD, INVERT }

    public long id;
    public long parentId = -1;
    public String name = "";
    public float width;
    public float height;
    public int solidColor;
    public MatteType matteType = MatteType.NONE;
    public TransformModel transform;
    public CompositionModel composition;
    public float startProgress;
    public float timeStretch = 1;

    public TransformModel m() {
        return transform;
    }

    public long h() {
        return id;
    }

    public MatteType v() {
        return matteType;
    }

    public long b() {
        return parentId;
    }

    public float q() {
        return width;
    }

    public float x() {
        return height;
    }

    public String r() {
        return name;
    }

    public CompositionModel f() {
        return composition;
    }

    public float d() {
        return startProgress;
    }

    public float a() {
        return timeStretch;
    }
}
