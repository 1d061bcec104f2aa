/*
 * Provides a clock that a remote host can correct. syncTime probes hosts on a TaskExecutor thread
 * and, for the first reachable one, records elapsedRealtime together with local time plus the
 * probe's offset. currentDate then adds the real time elapsed since that record to the stored
 * base. Before any sync, or when hosts is empty, currentDate returns local time.
 */
package app.ads.util;

import android.os.SystemClock;

import app.task.TaskExecutor;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Date;

public class TimeSync {
    public static String TAG = "DNTimeUtils";          // 日志标签，用于日志输出区分
    public static TimeSync instance;     // 单例实例

    /**
     * Lazy creation without locking.
     */
    public static TimeSync getInstance() {
        if (instance == null) {           // 如果实例尚未创建，则创建
            instance = new TimeSync();
        }
        return instance;                  // 返回单例实例
    }

    // 返回当前校准后的时间
    public Date currentDate() {
        long elapsed = SystemClock.elapsedRealtime(); // 系统开机到现在的毫秒数
        if (syncElapsedBase == 0) {       // 如果尚未同步，使用本地时间
            // Unsynced, this equals currentTimeMillis, give or take the milliseconds between the
            // two elapsedRealtime reads.
            return new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + elapsed);
        }
        // 已同步：用同步基准时间 + (当前 elapsed - 同步时的 elapsed)
        return new Date(elapsed - syncElapsedBase + syncBaseMillis);
    }

    // 同步时基，用于校准时间
    public long syncBaseMillis;          // 同步时的基准时间（毫秒时间戳）
    /**
     * Zero means "never synced" for currentDate, which checks this rather than synced.
     */
    public long syncElapsedBase;        // 同步时的系统 elapsedRealtime，用于计算偏移
    public boolean synced = false;      // 是否已成功同步
    public String[] hosts = {};         // 用于同步的主机列表

    // 获取系统开机到现在的毫秒数
    public long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public void syncTime() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HostProbe hostProbe = new HostProbe();
                // 依次尝试各主机，超时参数为 30000，第一个成功的主机用于同步
                for (String host : hosts) {
                    if (hostProbe.isReachable(host, 30_000)) {
                        // This value is only logged, in seconds, and never stored.
                        long remoteTime = hostProbe.getRemoteTime() + SystemClock.elapsedRealtime() - hostProbe.getLocalElapsed();
                        LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 34) + (remoteTime / 1000));
                        // 记录同步时的系统 elapsedRealtime 和基准时间
                        syncElapsedBase = SystemClock.elapsedRealtime();
                        // The stored base is local time plus the probe's offset, not remoteTime.
                        syncBaseMillis = System.currentTimeMillis() + hostProbe.getOffset();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }
}
