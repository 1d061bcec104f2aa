/*
 * Delivers today's stored log records to an UploadCallback, then deletes the log files and ends
 * the upload state. Each record gives two string fields through optString, so a missing field
 * arrives as an empty string, and onLog is called once per record in file order.
 * setUploading(false) runs after the try/catch, so an exception does not leave
 * LocalLogStore.upload blocked.
 */
package com.xiaomi.onetrack.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.util.Logger2;

import java.util.List;

import org.json.JSONObject;

public final class UploadCallbackTask implements Runnable {

    public final UploadCallback callback;

    /**
     * 初始化.
     */
    public UploadCallbackTask(UploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> jsonObjects = LocalLogStore.readLogs();

            // readLogs returns null when today's file is absent, and the code then goes straight
            // to clearing.
            if (jsonObjects != null && jsonObjects.size() > 0) {
                for (JSONObject jsonObject : jsonObjects) {
                    String tag = jsonObject
                            .optString(HexDecryptUtils.decrypt(new byte[]{}, 150));
                    String log = jsonObject
                            .optString(Base64DecryptUtils.decrypt(new byte[]{}, 205));
                    this.callback.onLog(tag, log);
                }
            }

            // true deletes every file in the log directory, including today's. If a callback
            // throws, this line is skipped and the files remain.
            LocalLogStore.clearLogs(true);

        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 7),
                    Base64DecryptUtils.decrypt(new byte[]{}, 197) + e.toString());
        }

        LocalLogStore.setUploading(false);
    }
}
