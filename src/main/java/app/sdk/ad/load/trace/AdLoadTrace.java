package app.sdk.ad.load.trace;

import android.os.SystemClock;

import app.ads.util.LogUtils;

/** Times a stretch of the ad source's loading and logs it. */
public class AdLoadTrace {
    public static long start;

    public static void begin() {
        start = SystemClock.elapsedRealtime();
    }

    public static void end() {
        LogUtils.debug("AdLoadTrace", "took " + (SystemClock.elapsedRealtime() - start) + " ms");
    }
}
