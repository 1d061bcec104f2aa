package com.xiaomi.onetrack.config2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** The network came back: the upload timers are set again, off the main thread. */
public class NetworkReceiver extends BroadcastReceiver {
    public final NetworkRetryHandler handler;

    public NetworkReceiver(NetworkRetryHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new ScheduleRunnable(this));
    }
}
