/*
 * Tracks play time in whole seconds. start() marks a session start on the elapsed-realtime clock,
 * and accumulate() adds the seconds since that mark to the totals, then moves the mark to now so
 * no span is counted twice; pause() reaches it too. The lifetime total is saved to PrefsStore on
 * each accumulation. Today's total grows and is saved only when the stored date equals
 * todayDate(), and the recent total only when a stored timestamp lies within the past 24 hours.
 */
package app.core.startup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.runtime.RuntimeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.ads.util.PrefsStore;

public class PlayTimeTracker {
    // 会话开始的时间戳
    public long sessionStart;

    // 当前会话累计时长
    public long sessionDuration;

    // 累计总时长
    public long lifetimeDuration;

    // 最近一天内累计时长
    public long recentDuration;

    // 今日累计时长
    public long todayDuration;

    /**
     * 是否是今日数据
     */
    public boolean isTodayRecorded() {
        String date = PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 104), "");
        return date.equals(todayDate());
    }

    /**
     * 累加时长
     */
    public void accumulate() {
        // A sessionStart of 0 means start() has not run, so nothing is counted.
        if (sessionStart > 0) {
            // Integer division drops leftover milliseconds, so 2,900 ms adds 2 seconds. The mark
            // moves to now even when duration is 0, so a span under one second is dropped.
            long duration = (RuntimeInfo.getElapsedRealtime() - sessionStart) / 1000;
            if (duration > 0) {
                sessionDuration += duration;
                lifetimeDuration += duration;

                // 保存累计时长
                PrefsStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 73), lifetimeDuration);
                if (isTodayRecorded()) {
                    todayDuration += duration;
                    PrefsStore.putLong(Base64DecryptUtils.decrypt(new byte[]{}, 223), todayDuration);
                }
                if (isRecent()) {
                    recentDuration += duration;
                    PrefsStore.putLong(HexDecryptUtils.decrypt(new byte[]{}, 128), recentDuration);
                }
            }
            sessionStart = RuntimeInfo.getElapsedRealtime();
        }
    }

    public void stop() {
    }

    /**
     * 累加当前会话时长
     */
    public void pause() {
        accumulate();
    }

    /**
     * 获取时间
     */
    public final String todayDate() {
        SimpleDateFormat formatter = new SimpleDateFormat(HexDecryptUtils.decrypt(new byte[]{}, 83), Locale.CHINA);
        return formatter.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 最近一天
     */
    public boolean isRecent() {
        long now = System.currentTimeMillis();
        long lastTime = PrefsStore.getLong(HexDecryptUtils.decrypt(new byte[]{}, 187), 0);

        long diff = now - lastTime;
        return diff > 0 && diff <= 24 * 60 * 60 * 1000;
    }

    public void clear() {
    }

    /**
     * 记录会话开始时间
     */
    public void start() {
        sessionStart = RuntimeInfo.getElapsedRealtime();
    }
}
