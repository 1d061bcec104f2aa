/*
 * Builds signed GET requests to a configured endpoint and reads JSON replies, either returning an
 * ApiResult or, on a background thread, passing three fields to a shared static callback.
 * doRequest and dispatchInBackground follow the same path. They put client, channel, package,
 * timestamp, the caller's text and a device id into a map, sign it with addSignature, and add an
 * uppercased copy of the signature. They then serialize it with toJson, Base64-encode it, append
 * it to the base URL and fetch it. requestAsync runs requestData on TaskExecutor, while
 * dispatchInBackground needs setCallback to have been called first so that getCallback returns a
 * listener.
 */
package app.api.client;

import android.text.TextUtils;

import app.ads.util.Base64Codec;
import app.ads.util.HashUtils;
import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;
import app.net.http.client.core.HttpClient;
import app.net.http.client.core.HttpResponse;
import app.task.TaskExecutor;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.AppConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

    /**
     * Static and shared by every caller; dispatchInBackground threads read it through getCallback,
     * so it has to be set before a reply arrives.
     */
    public static ResponseCallback callback;

    public interface ResponseCallback {
        /**
         * Receives three strings from the reply, and each one keeps a preset value when the reply
         * lacks its field.
         */
        void onResponse(String content, String model, String key);
    }

    public interface ResultCallback {
        void onFinish(ApiResult result);
    }

    /**
     * status and message stay null unless the reply carries them, and data starts at a preset
     * value, so a failed or non-200 request returns these defaults.
     */
    public static class ApiResult {
        public String status;
        public String message;
        public String data = Base64DecryptUtils.decrypt(new byte[]{},214);
    }

    public static ResponseCallback getCallback() {
        return callback;
    }

    // Signs the sorted, non-empty parameters together with the sign key and stores the result in the map.
    public static void addSignature(HashMap<String, String> params) {
        // Copying into a TreeMap orders entries by ascending key, so the signed text doesn't
        // depend on HashMap order; e.g. {b=2, a=1, c=""} adds a then b, and c is skipped for being
        // empty.
        StringBuffer stringBuilder = new StringBuffer();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                // One key, fixed by this decrypt call, is left out of the signed text even when it
                // is set.
                if (!HexDecryptUtils.decrypt(new byte[]{},118).equals(entry.getKey())) {
                    stringBuilder.append(entry.getKey()).append(Base64DecryptUtils.decrypt(new byte[]{},16))
                            .append(entry.getValue()).append(Base64DecryptUtils.decrypt(new byte[]{},209));
                }
            }
        }
        // The sign key goes last, after a separator, so the hash covers every kept pair plus the
        // secret.
        stringBuilder.append(Base64DecryptUtils.decrypt(new byte[]{},125)).append(AppConfig.getSignKey());
        String signed = HashUtils.hashString(stringBuilder.toString());
        // The map is changed in place, and callers read the signature back from it under their own
        // key.
        params.put(Base64DecryptUtils.decrypt(new byte[]{},113), signed);
    }

    public static String toJson(Map<String, ?> paramsMap) {
        return new JSONObject(paramsMap).toString();
    }

    public static boolean isEnabled() {
        // Constant true, with no condition checked.
        return true;
    }

    public static ApiResult requestData(String text) throws JSONException {
        return ApiClient.doRequest(text);
    }

    public static ApiResult doRequest(String text) throws JSONException {
        ApiResult result = new ApiResult();
        String baseURL = AppConfig.getBaseUrl(HexDecryptUtils.decrypt(new byte[]{},35), HexDecryptUtils.decrypt(new byte[]{},104));
        HashMap<String, String> paramsMap = new HashMap<>();
        String clientValue = AppConfig.getClientValue();
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},21), clientValue);
        String channelValue = AppConfig.getChannelValue();
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},89), channelValue);
        String packageValue = AppConfig.getPackageValue();
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},168), packageValue);
        // A millisecond timestamp changes on every call, so two requests with the same text get
        // different signatures.
        String timestampValue = String.valueOf(System.currentTimeMillis());
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},202), timestampValue);
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},243), text);
        // A stored id is preferred; when it is missing or empty, AppConfig supplies one and it is
        // sent under a different parameter name, so the name shows which source was used.
        String cachedDeviceId = PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[]{},5), "");
        String deviceKey;
        String logType;

        if (TextUtils.isEmpty(cachedDeviceId)) {
            cachedDeviceId = AppConfig.getDeviceId();
            deviceKey = Base64DecryptUtils.decrypt(new byte[]{},80);
        } else {
            deviceKey = HexDecryptUtils.decrypt(new byte[]{},131);
        }

        paramsMap.put(deviceKey, cachedDeviceId);
        // Signing has to follow every put above, because entries added afterwards are not part of
        // the signed text.
        addSignature(paramsMap);
        // The signature is read back, uppercased and stored under another key; this extra entry is
        // added after signing and is not covered by it.
        String rawSig = paramsMap.get(HexDecryptUtils.decrypt(new byte[]{},247)).toUpperCase();
        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},31), rawSig);
        String jsonPayload = toJson(paramsMap);

        logType = Base64DecryptUtils.decrypt(new byte[]{},79) + jsonPayload;
        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{},37), logType);

        // The Base64 form of the whole JSON payload is appended straight to the base URL, so all
        // parameters travel in the URL of a GET.
        String encoded = Base64Codec.encodeString(jsonPayload);
        logType = Base64DecryptUtils.decrypt(new byte[]{},44) + encoded;
        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{},27), logType);
        String finalUrl = baseURL + encoded;

        logType = Base64DecryptUtils.decrypt(new byte[]{},71) + finalUrl;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},255), logType);
        // Blocking call, so doRequest runs on the calling thread until the reply is in.
        HttpResponse response = new HttpClient().get(finalUrl);

        logType = HexDecryptUtils.decrypt(new byte[]{},129) + response.toString();
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},120), logType);

        // Any status other than 200 returns the default result without parsing.
        if (response.getStatusCode() == 200) {
            // The string from the response's getUrl() is what gets parsed as the reply body.
            String body = response.getUrl();
            logType = HexDecryptUtils.decrypt(new byte[]{},59) + body;
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},25), logType);

            if (body.length() > 0) {
                // Malformed text throws JSONException, which leaves doRequest and reaches the
                // caller.
                JSONObject obj = new JSONObject(body);

                if (obj.has(HexDecryptUtils.decrypt(new byte[]{},59))) {
                    // Each field is copied only when present, so missing fields keep their
                    // defaults.
                    result.status = obj.getString(HexDecryptUtils.decrypt(new byte[]{},233));
                }

                if (obj.has(HexDecryptUtils.decrypt(new byte[]{},123))) {
                    result.message = obj.getString(HexDecryptUtils.decrypt(new byte[]{},251));
                }

                if (obj.has(HexDecryptUtils.decrypt(new byte[]{},60))) {
                    result.data = obj.getString(Base64DecryptUtils.decrypt(new byte[]{},73));
                }
            }
        }
        return result;
    }

    public static void requestAsync(final String paramsMap, final ResultCallback callback) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // If requestData throws, result stays null and the callback receives null, so
                // onFinish has to handle a null result; it runs on the executor's thread.
                ApiResult result = null;
                try {
                    result = requestData(paramsMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onFinish(result);
            }
        });
    }

    public static void setCallback(ResponseCallback callback) {
        ApiClient.callback = callback;
    }

    public static void dispatchInBackground(final String text) {
        // Empty text starts no thread and sends nothing, and null text throws on the calling
        // thread before any thread starts.
        if (text.length() > 0) {
            // Each call starts its own new thread instead of using TaskExecutor, so concurrent
            // calls run in parallel.
            new Thread() {
                @Override
                public void run() {
                    try {
                        String baseURL = AppConfig.getBaseUrl(HexDecryptUtils.decrypt(new byte[]{},63), Base64DecryptUtils.decrypt(new byte[]{},12));
                        HashMap<String, String> paramsMap = new HashMap<>();
                        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},122), AppConfig.getClientValue());
                        paramsMap.put(HexDecryptUtils.decrypt(new byte[]{},150), AppConfig.getChannelValue());
                        paramsMap.put(HexDecryptUtils.decrypt(new byte[]{},32), AppConfig.getPackageValue());
                        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},41), String.valueOf(System.currentTimeMillis()));
                        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},51), text);
                        // Same device id choice as doRequest: a stored id if non-empty, otherwise
                        // AppConfig's id under a different parameter name.
                        String deviceId = PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[]{},196), "");
                        if (!TextUtils.isEmpty(deviceId)) {
                            paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},75), deviceId);
                        } else {
                            paramsMap.put(HexDecryptUtils.decrypt(new byte[]{},132), AppConfig.getDeviceId());
                        }
                        // Signing must follow every put above, and the uppercased copy is added
                        // afterwards, as in doRequest.
                        addSignature(paramsMap);
                        String newSig = paramsMap.get(Base64DecryptUtils.decrypt(new byte[]{},74)).toUpperCase();

                        paramsMap.put(Base64DecryptUtils.decrypt(new byte[]{},180), newSig);
                        String json = toJson(paramsMap);
                        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{},238), HexDecryptUtils.decrypt(new byte[]{},227) + json);
                        String encoded = Base64Codec.encodeString(json);

                        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{},11), Base64DecryptUtils.decrypt(new byte[]{},255) + encoded);
                        String url = baseURL + encoded;

                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},143), HexDecryptUtils.decrypt(new byte[]{},146) + url);
                        HttpResponse response = new HttpClient().get(url);

                        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{},188), HexDecryptUtils.decrypt(new byte[]{},34) + response.toString());

                        // On a non-200 status or an empty body the callback is never called, so
                        // listeners get no signal for these failures.
                        if (response.getStatusCode() == 200) {
                            String body = response.getUrl();

                            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{},180), Base64DecryptUtils.decrypt(new byte[]{},54) + body);

                            if (body.length() > 0) {
                                JSONObject obj = new JSONObject(body);
                                // Preset fallbacks that the callback receives whenever the reply
                                // lacks the matching field.
                                String data = HexDecryptUtils.decrypt(new byte[]{},45);
                                String model = Base64DecryptUtils.decrypt(new byte[]{},109);
                                String key = HexDecryptUtils.decrypt(new byte[]{},91);

                                if (obj.has(HexDecryptUtils.decrypt(new byte[]{},168))) {
                                    data = obj.getString(Base64DecryptUtils.decrypt(new byte[]{},117));
                                }

                                if (obj.has(HexDecryptUtils.decrypt(new byte[]{},194))) {
                                    model = obj.getString(Base64DecryptUtils.decrypt(new byte[]{},175));
                                }

                                if (obj.has(HexDecryptUtils.decrypt(new byte[]{},129))) {
                                    key = obj.getString(HexDecryptUtils.decrypt(new byte[]{},28));
                                }

                                // Runs on this background thread, so a listener that touches UI
                                // must move its work to the main thread itself.
                                ApiClient.getCallback().onResponse(data, model, key);
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is only printed, and the callback is skipped.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }
}
