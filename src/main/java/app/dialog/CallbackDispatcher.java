/*
 * Keeps one shared list of AdSdkHolder listeners and passes each MessageDispatcher result to all
 * of them as an onSuccess or onFailure call. Callers get the shared object from getInstance, add
 * listeners to the public list, then call dispatch; notifyResult does nothing.
 */
package app.dialog;

import java.util.concurrent.CopyOnWriteArrayList;

import app.core.feature.model.MessageDispatcher;
import sdk.net.client.core.callback.event.listener.AdSdkHolder;

public class CallbackDispatcher {

    public static CallbackDispatcher instance;

    /**
     * Creates the shared object on first use, checking for null again inside the class lock so
     * that two threads racing through that block create only one.
     */
    public static CallbackDispatcher getInstance() {
        if (instance == null) {
            synchronized (CallbackDispatcher.class) {
                if (instance == null) {
                    instance = new CallbackDispatcher();
                }
            }
        }
        return instance;
    }

    public void notifyResult(MessageDispatcher result) {
    }

    public void dispatch(MessageDispatcher result) {
        // A null result is dropped without notifying anyone.
        if (result == null) return;


        // A copy-on-write list iterates over a snapshot, so listeners added or removed during
        // dispatch do not affect this loop.
        for (AdSdkHolder listener : listeners) {
            if (listener != null) {
                int code = result.code;


                // Codes 0 and 2 are reported as success, everything else as failure
                if (code == 0 || code == 2) {
                    listener.onSuccess();
                } else {
                    // Every failure reports -1 as its code, so only the message carries detail
                    // from the result.
                    listener.onFailure(-1, result.message);
                }
            }
        }
    }

    public CopyOnWriteArrayList<AdSdkHolder> listeners;


    public CallbackDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
    }

}
