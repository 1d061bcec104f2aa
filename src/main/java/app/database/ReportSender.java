/*
 * Holds events in memory as objects of the form {event, params} and uploads them through OkHttp on
 * the TaskExecutor. The three send methods all end in add. upload first moves StatsCache's pending
 * events into the same queue, then copies the queue and posts the copy. The queue lock guards both
 * the list and the uploading flag, so at most one post is in flight at a time.
 */
package app.database;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ads.util.PrefsStore;
import app.executor.StatsCache;
import app.task.TaskExecutor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The analytics event queue and its upload: events wait here until they are posted, as one JSON array, to the
 * report address set under "report_url"; they stay queued while no address is set or the post fails.
 */
public class ReportSender {
    public static ReportSender instance;

    public final List<JSONObject> queue = new ArrayList<>();
    public Context context;
    public final OkHttpClient client = new OkHttpClient();
    /**
     * Set under the queue lock when a batch is handed off and cleared in post's finally block.
     * While it is set, a second upload returns early instead of sending the same events twice.
     */
    private boolean uploading;

    public static synchronized ReportSender getInstance() {
        if (instance == null) {
            instance = new ReportSender();
        }
        return instance;
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public void sendAsync(String eventName, Map<String, Object> params) {
        add(eventName, new JSONObject(params));
    }

    public void sendWithTwo(String eventName, String json) {
        sendEvent(eventName, json);
    }

    public void sendEvent(String eventName, String json) {
        try {
            // Text that is not a JSON object throws here, and the event is dropped after its stack
            // trace is printed.
            add(eventName, new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void add(String eventName, JSONObject params) {
        try {
            synchronized (queue) {
                queue.add(new JSONObject().put("event", eventName).put("params", params));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int pendingCount() {
        synchronized (queue) {
            return queue.size();
        }
    }

    public void flushQueue() {
        upload();
    }

    /**
     * Posts what is queued (with the events recorded before the reporter started) off the calling thread; sent
     * events leave the queue.
     */
    public void upload() {
        StatsCache cache = StatsCache.getInstance();
        synchronized (cache.pending) {
            // Cached events pass through sendAsync so they take the same {event, params} shape.
            // The cache is cleared inside its own lock, so none are queued twice.
            for (Map.Entry<String, Map<String, Object>> event : cache.pending) {
                sendAsync(event.getKey(), event.getValue());
            }
            cache.pending.clear();
        }
        // With an empty report_url, events keep accumulating in the queue until a later upload
        // finds an address.
        String url = PrefsStore.getString("report_url", "");
        final List<JSONObject> batch;
        synchronized (queue) {
            if (TextUtils.isEmpty(url) || queue.isEmpty() || uploading) {
                return;
            }
            // Posting a copy matters: events added during the post stay queued. For example, if
            // the queue holds A and B, the batch is [A, B]; C then arrives, and a successful post
            // removes A and B, leaving C.
            batch = new ArrayList<>(queue);
            uploading = true;
        }
        TaskExecutor.getInstance().post(() -> post(url, batch));
    }

    private void post(String url, List<JSONObject> batch) {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(new JSONArray(batch).toString(), MediaType.get("application/json")))
                .build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx response leaves the whole batch queued for the next upload.
            // try-with-resources closes the response in every case.
            if (response.isSuccessful()) {
                synchronized (queue) {
                    queue.removeAll(batch);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared even after an exception or a failed response, so a later upload can proceed.
            synchronized (queue) {
                uploading = false;
            }
        }
    }
}
