/*
 * Drains stored events in batches once every precondition passes. Each round purges rows by status
 * and loads a batch. It then sends each event through HttpUtils.followRedirects, deletes the ids
 * that succeeded and updates the status of the ids that failed. The loop ends on an empty batch, a
 * batch flagged last, or after 21 rounds.
 */
package com.xiaomi.onetrack.upload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.database.EventStore;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventUploader {
    private static final String TAG = null;

    public static void uploadEvents() {
        try {
            if(checkPreconditions()) {
                Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 114), Base64DecryptUtils.decrypt(new byte[]{}, 11));

                int batchIndex = 0;
                // 最多处理 21 批
                while (batchIndex <= 20) {
                    // This runs before every load, so rows the store purges by status are gone
                    // before each batch is read.
                    EventStore.getInstance().deleteByStatus();

                    EventBatch batch = EventStore.getInstance().loadBatch();
                    // A null batch, a null event list or an empty event list all end the run.
                    if(batch == null || batch.events == null || batch.events.size() <= 0) {
                        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 98));
                        break;
                    }

                    ArrayList<Integer> successIds = new ArrayList<Integer>();
                    ArrayList<Integer> failIds = new ArrayList<Integer>();
                    for (EventRecord event : batch.events) {
                        // Each event is sent on its own, and the value from getType() is the id
                        // later deleted or updated.
                        boolean uploadSuccess = HttpUtils.followRedirects(event.getAppId());
                        int id = event.getType();
                        if (uploadSuccess) {
                            successIds.add(id);
                        } else {
                            failIds.add(id);
                        }
                    }

                    // The size checks skip store calls when a list is empty.
                    if (successIds.size() > 0) {
                        EventStore.getInstance().deleteByIds(successIds);
                    }

                    if (failIds.size() > 0) {
                        EventStore.getInstance().updateStatus(failIds);
                    }

                    batchIndex++;

                    // The batch flagged last is still fully processed before the loop stops.
                    if (batch.isLast) {
                        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 53));
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 15), HexDecryptUtils.decrypt(new byte[]{}, 191) + e.getMessage());
        }
    }

    /**
     * The checks run in order, and the first one to fail logs and returns false. A row count of
     * zero skips the batch loop entirely.
     */
    private static boolean checkPreconditions() {
        if (Checker.isEmpty(Base64DecryptUtils.decrypt(new byte[]{}, 14))) {
            Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 23), Base64DecryptUtils.decrypt(new byte[]{}, 206));
            return false;
        }

        // 网络状况
        if (!NetworkUtils.isNetworkAvailable()) {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 157));
            return false;
        }

        if (EventStore.getInstance().getRowCount() == 0L) {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 111));
            return false;
        }

        return true;
    }
}
