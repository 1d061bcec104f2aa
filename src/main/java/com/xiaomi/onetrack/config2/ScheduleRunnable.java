/*
 * When run, it triggers the handler's initialization and then, if the network is reachable, queues
 * a send for each of message types 0, 1 and 2 after that type's configured interval, skipping any
 * type already queued.
 */
package com.xiaomi.onetrack.config2;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 网络可用时，为尚未排队的各类型消息安排发送
 */
public class ScheduleRunnable implements Runnable {

    public final NetworkReceiver receiver;

    public ScheduleRunnable(NetworkReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {

        // postInit sits outside the try, so it runs even without a network and its exceptions are
        // not caught here.
        this.receiver.handler.postInit();
        try {
            boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable();
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{-64, -80, -36, -77, -46, -74, -30, -117, -26, -125, -15}, 149), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 21) + isNetworkAvailable);

            if (isNetworkAvailable) {
                int[] tasks = new int[]{0, 1, 2};
                for (int what : tasks) {
                    int interval = ConfigUtils.getInterval(what);
                    // Unlike requestMessage, this ignores a pending retry check, and a message
                    // already queued keeps its original time.
                    if (!this.receiver.handler.hasMessages(what)) {
                        this.receiver.handler.sendEmptyMessageDelayed(what, interval);
                    }
                }
            }
        } catch (Exception e) {
            Logger2.log(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 8), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[]{}, 95) + e);
        }
    }
}
