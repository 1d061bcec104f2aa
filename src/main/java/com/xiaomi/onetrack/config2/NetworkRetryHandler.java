/*
 * Schedules report flushes on an Android Handler, one message code per event type, and retries
 * failed flushes with exponential backoff. Callers go through requestMessage, which queues a type
 * either at once or after its configured interval, and handleMessage then flushes that type
 * through ConfigManager. A failed flush starts a single retry-check message whose delay, kept in
 * currentDelay, doubles on each further failure up to a cap and resets on success. While that
 * check is pending, new requests are ignored. The constructor registers a broadcast receiver whose
 * callbacks run on this handler's thread.
 */
package com.xiaomi.onetrack.config2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 按类型调度上报消息，上报失败时按指数退避重试
 */
public class NetworkRetryHandler extends android.os.Handler {

    private static final String TAG = null;
    private static final int INITIAL_DELAY_MS = 5000;
    private static final int SHORT_DELAY_MS = 15000;
    private static final int LONG_DELAY_MS = 1200000;
    private final int CHECK_WHAT = 1000;
    private final int BASE_DELAY_MS = 10000;
    private final int MAX_DELAY_MS = 1200000;
    /**
     * Current retry delay in ms: it starts at BASE_DELAY_MS and doubles per failed check (10000,
     * 20000, 40000 … 640000), and the next value, 1280000, is clamped to MAX_DELAY_MS (1200000).
     */
    private int currentDelay = BASE_DELAY_MS;
    private BroadcastReceiver receiver;
    private AtomicBoolean running = new AtomicBoolean(false);

    public NetworkRetryHandler(Looper looper) {
        super(looper);
        receiver = new NetworkReceiver(this);
        registerReceiver(AppContext.getContext());
    }

    public static AtomicBoolean getRunning(NetworkRetryHandler handler) {
        return handler.running;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // The message is dropped unless reporting is allowed, the policy check passes and
        // isEnabled returns false, and no retry is scheduled in that case.
        if (!ConfigUtils.isReportable() || !ConfigUtils.checkPolicy() || ConfigUtils.isEnabled()) {
            com.xiaomi.onetrack.util.Logger2.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 151), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 69) + ConfigUtils.isReportable() + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 82) + ConfigUtils.checkPolicy() + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 117) + ConfigUtils.isEnabled());
            return;
        }

        int what = msg.what;
        if (what == CHECK_WHAT) {
            scheduleNextCheck();
        } else {
            boolean success = ConfigManager.getInstance().flushEvents(what);
            com.xiaomi.onetrack.util.Logger2.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 9), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 199) + success + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 234) + what);

            if (!success) {
                com.xiaomi.onetrack.util.Logger2.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 137), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 84));
                // Only one retry check is ever queued, so a second failing type neither stacks nor
                // restarts the timer, and the first check fires after currentDelay ms.
                if (!hasMessages(CHECK_WHAT)) {
                    sendEmptyMessageDelayed(CHECK_WHAT, currentDelay);
                    com.xiaomi.onetrack.util.Logger2.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 189), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 222) + currentDelay);
                }
            }
        }
    }

    // 重试失败则延迟翻倍（上限为 MAX_DELAY_MS），成功则恢复初始延迟
    private void scheduleNextCheck() {
        // The retry always flushes type 2, whichever type's flush originally failed.
        boolean success = ConfigManager.getInstance().flushEvents(2);
        if (!success) {
            removeMessages(CHECK_WHAT);
            // Removing any queued check before doubling keeps a single check pending with the new
            // delay.
            currentDelay *= 2;
            currentDelay = currentDelay > MAX_DELAY_MS ? MAX_DELAY_MS : currentDelay;
            com.xiaomi.onetrack.util.Logger2.log(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 226), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 100) + currentDelay);
            sendEmptyMessageDelayed(CHECK_WHAT, currentDelay);
        } else {
            currentDelay = BASE_DELAY_MS;
            com.xiaomi.onetrack.util.Logger2.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 222), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 162));
        }
    }

    public void requestMessage(int what, boolean flush) {
        // While a retry check is pending, every request is dropped, so only the backoff timer
        // drives sending until a check succeeds.
        if (hasMessages(CHECK_WHAT)) {
            com.xiaomi.onetrack.util.Logger2.log(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 99), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 139) + what);
            return;
        }

        // With flush set, any queued message of this type is replaced by one that runs at once;
        // without it, an already queued message is kept and a new one waits the configured
        // interval.
        if (flush) {
            removeMessages(what);
        }

        if (!hasMessages(what)) {
            long delay = flush ? 0 : ConfigUtils.getInterval(what);
            com.xiaomi.onetrack.util.Logger2.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 254), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 197) + what + com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 243) + delay);
            scheduleMessage(what, delay);
        }
    }

    private void registerReceiver(Context context) {
        if (context == null) {
            return;
        }
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 187));
            // Passing this handler as the scheduler makes onReceive run on the handler's looper
            // thread, and the null permission means senders need none; a failure is logged rather
            // than thrown.
            context.registerReceiver(receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger2.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 193) + e);
        }
    }

    private void scheduleMessage(int what, long delay) {
        // Removing first keeps at most one queued message per type.
        removeMessages(what);
        com.xiaomi.onetrack.util.Logger2.log(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 170), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 236) + what + com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 254) + delay);
        sendEmptyMessageDelayed(what, delay);
    }

    public void postInit() {
        // Initialization runs on TaskExecutor, not on the handler's thread.
        TaskExecutor.execute(new InitRunnable(this));
    }
}
