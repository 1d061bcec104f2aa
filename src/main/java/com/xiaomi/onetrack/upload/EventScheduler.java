/*
 * Runs event uploads on a dedicated background thread, using a lazily created singleton that
 * starts a HandlerThread, builds an UploadHandler on its looper and registers a broadcast
 * receiver. requestUpload queues message type 0 after an interval from ConfigUtils. When the
 * handler receives type 0 (any type other than MSG_UPLOAD), it calls EventUploader.uploadEvents on
 * that thread. When it receives MSG_UPLOAD, it checks the network and, if the network is
 * available, queues type 0 one second later.
 */
package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 在独立线程中调度事件上传
 * <p>
 * 注册广播接收器，收到广播后在网络可用时触发上传
 */
public class EventScheduler {

    private static final String TAG = null;

    /**
     * This message code makes the handler check the network instead of uploading, and any other
     * code triggers an upload.
     */
    private static final int MSG_UPLOAD = 0x0A;

    private UploadHandler mHandler;

    /**
     * Volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built scheduler.
     */
    private static volatile EventScheduler sInstance = null;

    private BroadcastReceiver mReceiver = new NetworkChangeReceiver(this);

    /**
     * The thread must be started before getLooper, and the handler exists before the receiver is
     * registered.
     */
    private EventScheduler() {
        HandlerThread thread = new HandlerThread(Base64DecryptUtils.decrypt(new byte[]{}, 189));
        thread.start();
        mHandler = new UploadHandler(thread.getLooper());
        registerReceiver(AppContext.getContext());
    }

    public static UploadHandler getHandler(EventScheduler scheduler) {
        return scheduler.mHandler;
    }

    /**
     * If a type-0 message is already pending, this call leaves its original deadline unchanged.
     */
    public void requestUpload() {
        mHandler.schedule(0);
    }

    public static EventScheduler getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing threads from both constructing a scheduler.
        if (sInstance == null) {
            synchronized (EventScheduler.class) {
                if (sInstance == null) {
                    sInstance = new EventScheduler();
                }
            }
        }
        return sInstance;
    }

    private void registerReceiver(Context context) {
        // With no context there is no receiver, but the handler still works.
        if (context == null) {
            return;
        }

        // Registration failures are caught and logged, so construction still finishes.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(HexDecryptUtils.decrypt(new byte[]{}, 210));
            context.registerReceiver(mReceiver, filter);
        } catch (Exception e) {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 38), Base64DecryptUtils.decrypt(new byte[]{}, 182) + e);
        }
    }

    public static final class UploadHandler extends Handler {

        public UploadHandler(Looper looper) {
            super(looper);
        }

        /**
         * If two calls come in a row, the first queues message i after ConfigUtils.getInterval(i)
         * and the second only logs, keeping the earlier deadline.
         */
        public void schedule(int i) {
            if (!hasMessages(i)) {
                long l = ConfigUtils.getInterval(i);
                Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 97) + i + Base64DecryptUtils.decrypt(new byte[]{}, 189) + l);
                sendDelayed(i, l);
            } else {
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 152) + i);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 252) + msg.what);
            // If the network is unavailable, nothing is queued and no retry follows.
            if (msg.what == MSG_UPLOAD) {
                boolean availableNet = NetworkUtils.isNetworkAvailable();
                Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 131) + availableNet);
                if (availableNet) {
                    // This replaces any pending type-0 message, so the upload starts one second
                    // from now.
                    sendDelayed(0, 1000L);
                }
            } else {
                // The upload runs synchronously, which blocks this handler thread until it
                // returns.
                EventUploader.uploadEvents();
            }
        }

        public void cancelAll() {
            // A null token removes every pending message and callback of this handler.
            removeCallbacksAndMessages(null);
        }

        /**
         * Because it removes first, at most one message of the type is pending and the new delay
         * always wins, unlike schedule.
         */
        private void sendDelayed(int messageType, long delay) {
            removeMessages(messageType);
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 200) + messageType + Base64DecryptUtils.decrypt(new byte[]{}, 154) + delay);
            sendEmptyMessageDelayed(messageType, delay);
        }
    }
}
