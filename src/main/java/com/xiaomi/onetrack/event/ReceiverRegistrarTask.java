/*
 * Wraps ReceiverRegistrar.register in a Runnable so that registration can run on an executor,
 * using the context given at construction.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;

/** Registers the tracker's broadcast receiver, off the caller's thread. */
public class ReceiverRegistrarTask implements Runnable {
    public final ReceiverRegistrar registrar;
    public final Context context;

    public ReceiverRegistrarTask(ReceiverRegistrar registrar, Context context) {
        this.registrar = registrar;
        this.context = context;
    }

    @Override
    public void run() {
        ReceiverRegistrar.register(context);
    }
}
