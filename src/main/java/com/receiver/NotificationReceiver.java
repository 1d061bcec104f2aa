package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;

import app.ads.util.FileShareUtils;
import app.notification.NotificationHelper;

/** A tap on a download notification: opens the file downloaded for it, once there is one. */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        for (String key : intent.getExtras() == null ? new java.util.HashSet<String>() : intent.getExtras().keySet()) {
            Object type = intent.getExtras().get(key);
            File file = type instanceof String ? NotificationHelper.getInstance(context).getDownloadedFile((String) type) : null;
            if (file != null) {
                FileShareUtils.openFile(context, file);
                return;
            }
        }
    }
}
