/*
 * Relays a ConfigStore result to the callback held by the enclosing AdsBridge$24 object, sending
 * the store's options as a JSON string on success and false with an empty string otherwise.
 */
package com.ads;

import java.util.HashMap;

import org.json.JSONObject;

import app.callback.ConfigStore;
import app.callback.FormatCallback;

public class ResultForwarder
implements FormatCallback {
    public final AdsBridge$24 this$1;

    public ResultForwarder(AdsBridge$24 outer) {
        this.this$1 = outer;
    }

    @Override
    public void onResult(ConfigStore configStore) {
        if (this.this$1.val$callBack != null) {
            // Nothing is reported when the outer callback is null, and a null store reports false.
            if (configStore != null) {
                HashMap<String, String> options = new HashMap<String, String>();
                // The store fills a fresh map, so the JSON carries only what setOptions wrote into
                // it.
                configStore.setOptions(options);
                this.this$1.val$callBack.onResult(true, new JSONObject(options).toString());
                return;
            }
            this.this$1.val$callBack.onResult(false, "");
        }
    }
}
