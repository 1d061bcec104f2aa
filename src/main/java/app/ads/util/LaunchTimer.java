/*
 * Tracks two clocks: the time of first launch, persisted across runs, and the start of the current
 * session. Call init once at startup before reading elapsed times.
 */
package app.ads.util;

import app.sdk.core.singleton.Singleton;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class LaunchTimer extends Singleton {
    public long firstLaunchTime;
    public long sessionStart;

    public static LaunchTimer getTimer() {
        return (LaunchTimer) getInstance(LaunchTimer.class);
    }

    public void init() {
        long currentTimeMillis = System.currentTimeMillis();
        // A stored 0 means no first launch was recorded yet.
        long j = PrefsStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 121), 0L);
        this.firstLaunchTime = j;
        if (0 == j) {
            // The current time becomes the first launch and is written back so later runs reuse
            // it.
            this.firstLaunchTime = currentTimeMillis;
            PrefsStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 255), this.firstLaunchTime);
        }
        long j2 = PrefsStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 69), 0L);
        // the comparison result is never used
        int order = 0L < j2 ? -1 : 0L == j2 ? 0 : 1;
        PrefsStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 132), currentTimeMillis);
        this.sessionStart = currentTimeMillis;
    }

    /**
     * Whole seconds since init, truncated: 2,999 ms gives 2. A clock behind sessionStart returns 0
     * instead of a negative value.
     */
    public int getElapsedSeconds() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = this.sessionStart;
        if (currentTimeMillis > j) {
            return (int) ((currentTimeMillis - j) / 1000);
        }
        return 0;
    }

    /**
     * Milliseconds since the first recorded launch, not since this session, clamped to 0 if the
     * clock went backwards.
     */
    public long getElapsedMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        long j = this.firstLaunchTime;
        if (currentTimeMillis > j) {
            return currentTimeMillis - j;
        }
        return 0;
    }
}
