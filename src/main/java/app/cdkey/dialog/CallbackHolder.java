/*
 * Lazily creates one shared CallbackHolder that passes a boolean result to the ResponseListener
 * most recently set. setListener must be called before notifyResponse, and each new listener
 * replaces the previous one.
 */
package app.cdkey.dialog;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class CallbackHolder {

    public static CallbackHolder instance;

    public ResponseListener listener = null;

    public CallbackHolder() {
        // decoded value is not used
        HexDecryptUtils.decrypt(new byte[]{-48, -91, -41, -95, -60, -67, -16, -111, -1, -98, -7, -100, -18}, 131);
    }

    public static CallbackHolder getInstance() {
        if (instance == null) {
            instance = new CallbackHolder();
        }
        return instance;
    }

    public void notifyResponse(boolean result) {
        // Throws NullPointerException if setListener has not been called or was given null.
        this.listener.onResponse(result);
    }

    public void setListener(ResponseListener responseListener) {
        this.listener = responseListener;
    }

    public interface ResponseListener {
        void onResponse(boolean result);
    }
}
