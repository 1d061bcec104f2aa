/*
 * Declares two static native methods; the private constructor prevents instances.
 */
package com.brareto;

/**
 * 工具类
 */
public final class NativeBridge {
    private NativeBridge() {
    }

    public static native void DkTInkNPYHJ();

    public static native void 襵纒纒襵聰(int p0, int p1, int p2, String p3);
}
