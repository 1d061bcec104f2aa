/*
 * Opens a finished download when its notification is tapped, using any string extra that
 * NotificationHelper maps to a downloaded file.
 */
package com.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import app.ads.util.FileShareUtils;
import app.notification.NotificationHelper;

/** A tap on a download notification: opens the file downloaded for it, once there is one. */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        for (String key : extras.keySet()) {
            Object type = extras.get(key);
            // Each string extra is tried as a download key; the first that resolves to a file is
            // opened and the rest are skipped.
            File file = type instanceof String ? NotificationHelper.getInstance(context).getDownloadedFile((String) type) : null;
            if (file != null) {
                FileShareUtils.openFile(context, file);
                return;
            }
        }
    }
}
