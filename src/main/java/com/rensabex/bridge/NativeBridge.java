/*
 * Keeps one process-wide response listener and forwards native responses to it, logging an error
 * when no listener is set. It also declares native entry points that take keys, data, method
 * names, filter flags, API levels and cookie strings. dispatchResponse reads the listener at call
 * time, so whichever listener was set last receives later responses.
 */
package com.rensabex.bridge;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class NativeBridge {

    /**
     * Static and unsynchronized, so one listener serves the whole process and each
     * setResponseListener call replaces the previous one.
     */
    private static ResponseListener responseListener;

    public static void setResponseListener(ResponseListener listener) {
        responseListener = listener;
    }

    /*
     * Dispatch response to listener
     */
    public static void dispatchResponse(int code, String method, String response) {
        // With no listener registered, the response is dropped and only an error is logged.
        if (responseListener != null) {
            responseListener.onResponse(code, method, response);
        } else {
            String tag = Base64DecryptUtils.decrypt(new byte[]{}, 48);
            String msg = HexDecryptUtils.decrypt(new byte[]{}, 164);
            Log.e(tag, msg);
        }
    }
    public static native void JJsgmPzQfuuuVNVi(String key, String data, String method);
    public static native void uBgmlrMHtvniVf(String key, String data, String method);
    public static native void hSWLoPtMnZlImgR(int filterType, int isPre);
    public static native void nsgRgS(int host_api_level, int emu_api_level);
    public static native void ibYGkr(int sdk);
    public static native void zZFFNHvMVP(String str);
    public static native void BdGmJWln(String str);
    public static native void TJNFhnhlfJRvnmOF(String cookies);

    public interface ResponseListener {
        void onResponse(int code, String method, String response);
    }
}
