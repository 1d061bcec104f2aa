// Stand-in for the ad SDK's repackaged trace helper (Lottie's L.beginSection): android.os.Trace.
package com.xiaomi.ad.mediation.sdk;

import android.os.Trace;

public class TraceUtils {
    public static void beginSection(String name) {
        Trace.beginSection(name.isEmpty() ? "layer" : name);
    }

    public static void endSection(String name) {
        Trace.endSection();
    }
}
