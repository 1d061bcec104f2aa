/*
 * Wraps a shared HttpClientManager to send GET, JSON and form POST requests, returning an
 * HttpResponse for each. Form and JSON posts build an OkHttp RequestBody with a media type and
 * pass through execute, which logs the URL and body before delegating. GET goes through
 * getWithHeaders, which turns any exception into a default HttpResponse. postAsync runs a form
 * post on TaskExecutor and hands the result back on the main thread.
 */
package app.net.http.client.core;

import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.task.TaskExecutor;
import app.ads.util.MainThreadUtils;

public class HttpClient {

    public HttpClient() {
        new RequestConfig();
        // Calling HttpClientManager.getInstance() here makes the manager exist before any request
        // method is called.
        initClient();
    }

    public HttpResponse get(String url) {
        return getWithHeaders(url, null);
    }

    public HttpResponse postJson(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(HexDecryptUtils.decrypt(new byte[]{}, 132)), body);
        return execute(url, requestBody);
    }

    public HttpResponse postForm(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(Base64DecryptUtils.decrypt(new byte[]{}, 133)), body);
        return execute(url, requestBody);
    }

    /**
     * Unlike getWithHeaders, this path has no try/catch, so exceptions from the manager reach the
     * caller.
     */
    public final HttpResponse execute(String url, RequestBody body) {
        String cmdStr = HexDecryptUtils.decrypt(new byte[]{}, 222) + url
                + HexDecryptUtils.decrypt(new byte[]{}, 220) + body.toString();
        // The logged text is the URL followed by the RequestBody's toString output, not the body's
        // content.
        Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 175), cmdStr);
        return HttpClientManager.getInstance().execute(url, body);
    }


    public HttpResponse getWithHeaders(String url, Map<String, String> headers) {
        try {
            return HttpClientManager.getInstance().getWithParams(url, headers);
        } catch (Exception e) {
            // A failed GET returns a new HttpResponse, so callers see status 500 with an empty
            // message and URL and a null body.
            return new HttpResponse();
        }
    }

    public final void initClient() {
        HttpClientManager.getInstance();
    }

    public void postAsync(final String url, final String body, final Callback2 callback) {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // postForm runs on the TaskExecutor thread; only the callback is moved to the main
                // thread.
                final HttpResponse response = postForm(url, body);
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the response is then dropped.
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                });
            }
        });
    }


    public interface Callback2 {
        public void onResponse(HttpResponse response);
    }

}
