// Stand-in for the ad SDK's repackaged key path (Lottie's KeyPath): the layer names a search goes through.
package com.xiaomi.ad.mediation.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyPath {
    public final List<String> keys;

    public KeyPath(String... keys) {
        this.keys = new ArrayList<>(Arrays.asList(keys));
    }
}
