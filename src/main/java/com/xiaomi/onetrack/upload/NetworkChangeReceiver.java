package com.xiaomi.onetrack.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** A change of network: the scheduler checks it and uploads the pings that wait. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    public static final int MSG_UPLOAD = 10;
    public final EventScheduler scheduler;

    public NetworkChangeReceiver(EventScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        EventScheduler.getHandler(scheduler).sendEmptyMessage(MSG_UPLOAD);
    }
}
