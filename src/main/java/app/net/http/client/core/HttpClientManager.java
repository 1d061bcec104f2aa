/*
 * Wraps one shared OkHttp client, built with the RequestConfig timeouts and no proxy, in blocking
 * and asynchronous GET and POST helpers that each report through an HttpResponse. The blocking
 * methods (getWithParams, execute, executeBytes) run on the caller's thread. Most of them store
 * the response text through setUrl, but executeBytes stores raw bytes through setBody. The POST
 * helpers only pick a media type and then route into one of these methods. postAsync and
 * getWithCallback enqueue the call instead and hand the filled HttpResponse to a Callback2
 * listener from OkHttp's own thread. buildUrl turns a parameter map into a query string for both
 * GET paths.
 */
package app.net.http.client.core;

import app.ads.util.LogUtils;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClientManager {
    public static HttpClientManager instance;
    /**
     * Every request method uses this client. If the constructor failed it stays null, and each
     * call then throws inside the method's try block, so the caller gets an empty result.
     */
    public OkHttpClient client;
    public RequestConfig config;
    public static String getTag() {
        return TAG;
    }
    public static String TAG = "HttpClientManager";
    /**
     * Used only to guard creation of the singleton in getInstance.
     */
    public static ReentrantLock lock = new ReentrantLock();

    /**
     * The status the async listeners receive when the call itself fails, so callers can tell it
     * apart from any HTTP status code.
     */
    public static int ERROR_CODE = -1;

    public HttpClientManager() {

        // Any exception while building the client is swallowed, which leaves config or client
        // null.
        try {

            config = new RequestConfig();
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY)
                    .build();
        }catch (Exception e){

        }

    }

    public static HttpClientManager getInstance() {
        // The unlocked check skips locking once the instance exists. The second check under the
        // lock stops two racing threads from each building a client.
        if (instance == null) {
            lock.lock();
            if(instance==null) {
                instance = new HttpClientManager();
            }
            lock.unlock();
        }
        return instance;
    }
    public HttpResponse get(String url) {
        // Passing null params makes buildUrl return url unchanged.
        return getWithParams(url, null);
    }

    // 带查询参数的 GET 请求
    public HttpResponse getWithParams(String url, Map<String, String> params) {
        String fullUrl = buildUrl(url, params);
        Request request = new Request.Builder()
                .url(fullUrl)
                .get()
                .build();
        // Created before the call so that on failure the method still returns an object, with its
        // fields left at their defaults.
        HttpResponse res = new HttpResponse();
        try {
            // Blocks the calling thread until a response arrives or a timeout taken from
            // RequestConfig expires.
            Response response = client.newCall(request).execute();

            res.setStatusCode(response.code());
            res.setMessage(response.message());
            // string() reads the whole body once and closes it, so the body cannot be read again
            // afterwards.
            res.setUrl(response.body().string());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return res;

    }
    public HttpResponse postJson(String url, String json) {
        RequestBody body = RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 185)), json);
        return execute(url, body);
    }

    public HttpResponse postBytes(String url, byte[] data) {
        // Unlike postJson and postRawBytes, this goes through executeBytes, so the reply comes
        // back as bytes in setBody rather than as text.
        RequestBody body = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 168)), data);
        return executeBytes(url, body);
    }

    public HttpResponse execute(String url, RequestBody body) {
        // Logs the target url and the request body object at warn level before sending.
        LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 213) + url  +
                HexDecryptUtils.decrypt(new byte[]{}, 119) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        HttpResponse res = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();

            res.setStatusCode(response.code());
            res.setMessage(response.message());
            res.setUrl(response.body().string());

        } catch (Exception e) {
            // Only the exception message is logged. The caller sees the untouched HttpResponse.
            LogUtils.debug(TAG, e.getMessage());
        }

        return res;

    }
    public HttpResponse executeBytes(String url, RequestBody body) {

        LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 246) + url  +
                Base64DecryptUtils.decrypt(new byte[]{}, 215) + body.toString());
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        HttpResponse res = new HttpResponse();
        try {
            Response response = client.newCall(request).execute();

            res.setStatusCode(response.code());
            res.setMessage(response.message());
            // bytes() keeps a binary payload intact, where string() would decode it as text.
            res.setBody(response.body().bytes());

        } catch (Exception e) {
            LogUtils.debug(TAG, e.getMessage());
        }

        return res;

    }
    public HttpResponse postRawBytes(String url, byte[] rawData) {
        // Same shape as postBytes, but routed through execute, so the reply is read as text.
        RequestBody body = RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 78)), rawData);
        return execute(url, body);
    }

    public void postFormAsync(String url, String formData, HttpClient.Callback2 listener, String tag) {
        RequestBody body = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 25)), formData);
        postAsync(url, body, listener, tag);
    }

    public final void postAsync(String url, RequestBody body, HttpClient.Callback2 listener, String tag) {
        LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 127) + url  +
                HexDecryptUtils.decrypt(new byte[]{}, 112) + body.toString());
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(tag)
                    .build();
            // One result object is shared by both callbacks. OkHttp invokes only one of them per
            // call.
            HttpResponse res = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.warn(HttpClientManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 248)  + e.toString());
                    // With a null listener the failure is only logged.
                    if (listener != null) {
                        res.setStatusCode(ERROR_CODE);
                        res.setMessage(e.getMessage());
                        listener.onResponse(res);
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtils.warn(HttpClientManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 54)  + response.toString());

                    if (listener != null) {
                        res.setStatusCode(response.code());
                        res.setMessage(response.message());
                        res.setUrl(response.body().string());
                        listener.onResponse(res);
                    }

                }
            });
        }catch (Exception e){

        }

    }

        public void getWithCallback(String url, Map<String, String> headers, HttpClient.Callback2 listener, String tag) {

            try {
                // The map named headers is passed to buildUrl, so its entries become query
                // parameters, not HTTP headers.
                String fullUrl = buildUrl(url, headers);
                Request request = new Request.Builder().url(fullUrl).tag(tag).get().build();

                HttpResponse res = new HttpResponse();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.warn(HttpClientManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 250)  + e.toString());
                    if (listener != null) {
                        res.setStatusCode(ERROR_CODE);
                        res.setMessage(e.getMessage());
                        listener.onResponse(res);
                    }

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    LogUtils.warn(HttpClientManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 243)  + response.toString());

                    if (listener != null) {
                        res.setStatusCode(response.code());
                        res.setMessage(response.message());
                        res.setUrl(response.body().string());
                        listener.onResponse(res);
                    }
                }
            });
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    /**
     * Keys and values are appended exactly as given, with no encoding. An empty map returns a copy
     * of baseUrl.
     */
    public final String buildUrl(String baseUrl, Map<String, String> params) {
        if (params == null) return baseUrl;
        StringBuilder sb = new StringBuilder(baseUrl);
        boolean isFirst = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {

            // If baseUrl already contains the marker, this test fails for every entry, so all
            // entries use the joining separator below. Otherwise only the first entry gets the
            // leading separator. For entries a=1 and b=2 on a plain base, the result is base,
            // leading separator, a, pair separator, 1, then joining separator, b, pair separator,
            // 2.
            if (isFirst && !baseUrl.contains(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 69));
                sb.append(entry.getKey());
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 16));
                sb.append(entry.getValue());
                isFirst = false;
                continue;
            }

            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 106));
            sb.append(entry.getKey());
            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 79));
            sb.append(entry.getValue());
        }
        return sb.toString();
    }
}
