/*
 * Runs messages posted to the main thread through a list of ResponseCallback listeners. The one
 * shared instance lives in the nested holder and is bound to the main looper, so handleMessage
 * runs on the UI thread and forwards each message to every registered callback, or logs when none
 * exist.
 */
package app.core.util.time;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Vector;

public class MessageDispatcher extends Handler {

    public static final String TAG = MessageDispatcher.class.getSimpleName();
    /**
     * No add or remove method exists here; the vector is public and is changed directly.
     */
    public Vector<ResponseCallback> callbacks = new Vector<>();

    public MessageDispatcher() {
        super(Looper.getMainLooper());
        Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 140));
    }

    public static MessageDispatcher getInstance() {
        return AppContextHolder.getInstance();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (callbackCount() > 0) {
            dispatch(msg);
        } else {
            Log.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 125));
        }

    }

    // Notifies the callbacks from the last registered to the first.
    public final void dispatch(Message msg) {
        // Copies to an array first, so callbacks added or removed during a pass do not disturb
        // this loop; with three callbacks, indices 2, 1, 0 run in that order.
        Object[] calls = this.callbacks.toArray();
        int i = calls.length - 1;
        while (i >= 0) {
            ((ResponseCallback) calls[i]).handleMsg(msg);
            i--;
        }
    }

    public synchronized int callbackCount() {
        return this.callbacks.size();
    }

    public interface ResponseCallback {
        void handleMsg(Message message);
    }

    public static class AppContextHolder {
        public static final MessageDispatcher INSTANCE = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return INSTANCE;
        }
    }
}
