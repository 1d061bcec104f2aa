package com.xiaomi.onetrack.config2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.TaskExecutor;

/** The event store's broadcasts: handled off the main thread. */
public class EventOwner extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        TaskExecutor.execute(new IntentActionTask(this, intent));
    }
}
