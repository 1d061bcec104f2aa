package com.ads;

/**
 * The ads bridge's answer to a social-login query, as ResultForwarder (its body) reads it: the callback the game
 * gave, told whether a result came and the result's values as JSON.
 */
public class AdsBridge$24 {
    public final ResultCallback val$callBack;

    public AdsBridge$24(ResultCallback callBack) {
        this.val$callBack = callBack;
    }

    public interface ResultCallback {
        void onResult(boolean success, String result);
    }
}
