/*
 * Keeps one ReceiverRegistrar, created lazily by init, whose constructor hands a
 * ReceiverRegistrarTask to TaskExecutor along with the application context. register, called
 * separately, subscribes the single shared ActionReceiver to two decrypted broadcast actions.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.TaskExecutor;

public class ReceiverRegistrar {
    private static ReceiverRegistrar instance;
    private static BroadcastReceiver receiver = new ActionReceiver();
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 80);

    private ReceiverRegistrar(Context context) {
        Context applicationContext = context.getApplicationContext();
        TaskExecutor.execute(new ReceiverRegistrarTask(this, applicationContext));
    }

    public static void init(Context context) {
        // Only the first init creates the instance and starts the task; later calls, even with
        // another context, do nothing.
        if (instance == null) {
            instance = new ReceiverRegistrar(context);
        }
    }

    public static void register(Context context) {
        registerActions(context);
    }

    private static void registerActions(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 91));
        intentFilter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 96));
        // Each call registers the same static receiver with a new filter on the context it is
        // given.
        context.registerReceiver(receiver, intentFilter);
    }

}
