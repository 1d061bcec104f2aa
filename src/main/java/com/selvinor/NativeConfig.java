/*
 * Declares one static native method returning a String; the private constructor prevents
 * instances.
 */
package com.selvinor;

public final class NativeConfig {
    private NativeConfig() {
    }

    public static native String vwlsBrSeSYulZBsyVl();
}
