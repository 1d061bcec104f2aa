/*
 * Walks the entries array of a received payload and, for each named package whose advertised
 * version is above the one ConfigManager2 holds, posts a message with what 0 and the package name
 * to ConfigFetcher's handler after a random delay. A per-package flag in ConfigFetcher's cache
 * flags marks the package as queued, so later runs skip it while the flag stays true.
 */
package com.xiaomi.onetrack.config;

import android.os.Message;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DelayedSendTask implements Runnable {

    public final JSONObject payload;

    public DelayedSendTask(JSONObject payload) {
        this.payload = payload;
    }

    @Override
    public void run() {
        Logger2.debug(
                HexDecryptUtils.decrypt(new byte[]{}, 42),
                HexDecryptUtils.decrypt(new byte[]{}, 51));
        JSONArray entries = payload
                .optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 38));
        if (entries != null) {
            for (int idx = 0; idx < entries.length(); idx++) {
                JSONObject node = entries.optJSONObject(idx);
                String pkg =
                        node == null ? ""
                                : node.optString(
                                        Base64DecryptUtils.decrypt(
                                                new byte[]{}, 185));
                Logger2.debug(
                        HexDecryptUtils.decrypt(new byte[]{}, 219),
                        Base64DecryptUtils.decrypt(new byte[]{}, 28) + pkg);
                // Entries that are not objects or carry no name are skipped after logging.
                if (TextUtils.isEmpty(pkg)) {
                    continue;
                }
                // A missing field reads as 0, which the check below treats as nothing to fetch.
                int cutoff =
                        node == null
                                ? 0
                                : node.optInt(
                                        Base64DecryptUtils.decrypt(
                                                new byte[]{}, 20));
                int stored = ConfigManager2.getInstance().getVersion(pkg);
                boolean permitted = ConfigFetcher.shouldRequest(pkg);
                boolean pending =
                        ConfigFetcher.getCacheFlags().containsKey(pkg)
                                && (Boolean) ConfigFetcher.getCacheFlags().get(pkg);
                Logger2.debug(
                        HexDecryptUtils.decrypt(new byte[]{}, 215),
                        Base64DecryptUtils.decrypt(new byte[]{}, 237) + stored
                                + HexDecryptUtils.decrypt(new byte[]{}, 229)
                                + cutoff
                                + Base64DecryptUtils.decrypt(new byte[]{}, 33)
                                + permitted
                                + HexDecryptUtils.decrypt(new byte[]{}, 216)
                                + pending);
                // Scheduling needs all four: for example cutoff 5, stored 3, permitted and not
                // pending is queued, while cutoff 3 with stored 3 is skipped as already current.
                if (cutoff <= 0 || cutoff <= stored || !permitted || pending) {
                    continue;
                }
                Message req = Message.obtain();
                req.what = 0;
                req.obj = pkg;
                // random delay of up to 30 minutes
                long jitter = (long) (Math.random() * 1.8E6d);
                Logger2.debug(
                        Base64DecryptUtils.decrypt(new byte[]{}, 52),
                        Base64DecryptUtils.decrypt(new byte[]{}, 119) + jitter
                                + Base64DecryptUtils.decrypt(new byte[]{}, 156));
                ConfigFetcher.getHandler().sendMessageDelayed(req, jitter);
                // Marking after posting means a later payload naming the same package finds it
                // pending and does not queue a second request.
                ConfigFetcher.getCacheFlags().put(pkg, true);
            }
        }
    }
}
