/*
 * Uploads locally stored events in batches and interprets the server's reply, as a process-wide
 * singleton. The constructor starts a background HandlerThread whose NetworkRetryHandler receives
 * the flags passed to dispatch. flushEvents repeatedly pulls a batch from EventDatabase and passes
 * it to sendRequest, which GZIP-compresses the JSON, encrypts it with the first remote app key and
 * POSTs it. handleResponse then reads the reply's status code. A batch's rows are deleted only
 * after its upload is judged successful, so a failed upload leaves them in the database.
 */
package com.xiaomi.onetrack.config2;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigFetcher;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.CryptoUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager {
    public static final String KEY_A = null;
    public static final String KEY_B = null;
    public static final String KEY_C = null;
    private static final String KEY_D = null;
    private static final String KEY_E = null;
    private static final String KEY_F = null;

    /**
     * Assigned once, inside the private constructor, so it is in place before any caller can reach
     * dispatch.
     */
    private NetworkRetryHandler handler;

    /**
     * Lazy holder of the singleton instance.
     */
    public static class Holder {
        /**
         * The JVM initialises Holder only on its first use, which creates exactly one
         * ConfigManager lazily, and class initialisation is thread-safe without locking.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        private Holder() {
        }

        /**
         * Get instance.
         *
         * @return ConfigManager.
         */
        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Init thread.
     */
    private void initThread() {
        // start must precede getLooper, because getLooper returns null for a thread that is not
        // yet alive and otherwise waits until the looper is prepared.
        HandlerThread thread = new HandlerThread(HexDecryptUtils.decrypt(new byte[] {}, 228));
        thread.start();
        this.handler = new NetworkRetryHandler(thread.getLooper());
    }

    private ConfigManager() {
        initThread();
    }

    /**
     * Get instance.
     *
     * @return ConfigManager.
     */
    public static ConfigManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Start trigger by flage.
     *
     * @param flage start flage.
     */
    public synchronized void dispatch(int flage, boolean delay) {
        // Synchronized so concurrent callers enqueue requests one at a time; a missing handler is
        // logged instead of throwing.
        if (this.handler != null) {
            this.handler.requestMessage(flage, delay);
        } else {
            Logger2.error(HexDecryptUtils.decrypt(new byte[] {}, 163), HexDecryptUtils.decrypt(new byte[] {}, 254));
        }
    }

    /**
     * Handle Response.
     *
     * @param res 服务返回的结果
     * @return true: success of handling response; false: failure
     */
    private boolean handleResponse(String res) {
        // Only a status code of 0 turns this true, so any other code makes flushEvents stop and
        // keep the batch.
        boolean handleRet = false;
        try {
            JSONObject result = new JSONObject(res);

            // optInt yields 0 when the field is absent or not numeric, so a JSON reply without a
            // code is treated as success.
            int code = result.optInt(HexDecryptUtils.decrypt(new byte[] {}, 36));
            if (code == 0) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 210), HexDecryptUtils.decrypt(new byte[] {}, 244));
                // 返回成功，解析结果
                ConfigFetcher.parseResponseAsync(result);
                // Set right after handing the result to ConfigFetcher, without waiting for
                // anything that call does.
                handleRet = true;
            } else if (code == -3) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[] {}, 246), HexDecryptUtils.decrypt(new byte[] {}, 153));
                // On -3 the remote configuration is fetched again, but the upload still counts as
                // failed and the events are kept.
                RemoteConfig.getInstance().fetchConfig();
            } else {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 26), Base64DecryptUtils.decrypt(new byte[] {}, 191) + code);
            }
        } catch (Exception e) {
            // A reply that is not valid JSON lands here and reports failure.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 131), HexDecryptUtils.decrypt(new byte[] {}, 121), e);
        }
        return handleRet;
    }

    /**
     * Flush events.
     *
     * @param startWay start way.
     * @return true: success of execution; false: failure.
     */
    public boolean flushEvents(int startWay) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 146), Base64DecryptUtils.decrypt(new byte[] {}, 21));
        boolean execSuc; // 刷出是否成功
        QueryResult queryResult;
        // Each pass handles one batch. For example, with three batches where the second upload
        // fails, the first batch is deleted, false is returned, and batches two and three stay
        // stored.
        do {
            // 从数据库中抽取
            queryResult = EventDatabase.getInstance().queryEvents(startWay);
            // A null result means nothing is left to send for this startWay, which counts as
            // success.
            if (queryResult == null) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 24), HexDecryptUtils.decrypt(new byte[] {}, 34) + startWay);
                return true;
            }
            
            // The ids are taken from the same result as the events, so the delete removes exactly
            // the rows that were sent.
            ArrayList<Long> eventIdList = queryResult.eventIds;
            execSuc = sendRequest(queryResult.events);

            Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 136), Base64DecryptUtils.decrypt(new byte[] {}, 11) + execSuc);
            
            // 发送日志失败，则跳过该次刷出任务
            if (!execSuc) {
                return false;
            }
            
            // 删除已发送的事件
            int successDeleteCount = EventDatabase.getInstance().deleteByIds(eventIdList);
            // Exiting here matters because undeleted rows could be queried and uploaded again on
            // every pass, never ending the loop.
            if (successDeleteCount == 0) {
                // 事件未成功删除，退出循环
                Logger2.error(HexDecryptUtils.decrypt(new byte[] {}, 153), Base64DecryptUtils.decrypt(new byte[] {}, 252), new Throwable());
                return true;
            }
        } while (!queryResult.isLast);
        
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 56), HexDecryptUtils.decrypt(new byte[] {}, 144) + startWay);
        return true;
    }

    /**
     * Upload events.
     *
     * @param events events to upload.
     * @return true: success for response; false: failure for response.
     */
    private boolean sendRequest(JSONArray events) {
        boolean handleResult;
        try {
            // The upload URL is read from ConfigStore on every request, so a changed URL takes
            // effect on the next batch.
            String requestURL = ConfigStore.getInstance().getUploadUrl();
            String requestData = events.toString();
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {71, 109, 111, 71, 97, 81, 104, 115, 67, 88, 115, 43, 85, 68, 100, 101, 77, 70, 85, 61, 10 }, 79), HexDecryptUtils.decrypt(new byte[] {}, 162) + requestData);
            
            // Compression comes before encryption, because encrypted bytes barely compress.
            byte[] compressedBytes = gzipCompress(requestData);
            byte[] payload = encryptPayload(compressedBytes);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 65), Base64DecryptUtils.decrypt(new byte[] {}, 126) + requestData.length() + Base64DecryptUtils.decrypt(new byte[] {}, 249) + payload.length);
            String finalRes = HttpUtils.postBytes(requestURL, payload);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {86, 67, 82, 73, 74, 48, 89, 105, 82, 122, 86, 119, 72, 110, 107, 81, 102, 104, 115, 61, 10 }, 1), HexDecryptUtils.decrypt(new byte[] {}, 245) + finalRes);
            // A null or empty body is a failure and is never parsed.
            if (!TextUtils.isEmpty(finalRes)) {
                handleResult = handleResponse(finalRes);
            } else {
                handleResult = false;
            }
        } catch (Exception e) {
            // Any exception, including network errors, makes the batch count as failed.
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 243), HexDecryptUtils.decrypt(new byte[] {}, 68), e);
            handleResult = false;
        }

        return handleResult;
    }

    /**
     * GZip a string.
     *
     * @param str input string.
     * @return the compressed data.
     */
    private static byte[] gzipCompress(String str) {
        GZIPOutputStream zipper = null;
        ByteArrayOutputStream zipped = null;

        try {
            // The uncompressed byte length is only the initial buffer capacity; the buffer grows
            // if needed.
            zipped = new ByteArrayOutputStream(str.getBytes(HexDecryptUtils.decrypt(new byte[] {}, 94)).length);
            zipper = new GZIPOutputStream(zipped);
            zipper.write(str.getBytes(HexDecryptUtils.decrypt(new byte[] {}, 75)));
            // finish writes the GZIP trailer, which must happen before toByteArray, or the data
            // would be truncated.
            zipper.finish();
            return zipped.toByteArray();
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[] {}, 16), Base64DecryptUtils.decrypt(new byte[] {}, 212) + e.toString());
            // On failure null is returned, which encryptPayload checks for.
            return null;
        } finally {
            IoUtils.closeQuietly(zipped);
            IoUtils.closeQuietly(zipper);
        }
    }

    /**
     * Encrypt bytes.
     *
     * @param bytes bytes.
     * @return encrypted bytes.
     */
    private byte[] encryptPayload(byte[] bytes) {
        if (bytes == null) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[] {}, 161), Base64DecryptUtils.decrypt(new byte[] {}, 253));
            return null;
        }

        // The key is the Base64-decoded first entry of the remote app keys.
        return CryptoUtils.encryptBytes(bytes, Base64Codec.decode(RemoteConfig.getInstance().getAppKeys()[0]));
    }
}
