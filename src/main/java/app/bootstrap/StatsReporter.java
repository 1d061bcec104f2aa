/*
 * Reports startup progress and other events to EventTracker, and fetches a remote result off the
 * calling thread. advanceStage keeps a process-wide stage that only moves forward and a start time
 * set on its first accepted call. Each forward step to stage 1, 2 or 3 sends one named event with
 * the CPU ABI and the time since that start. Every other reporting method ends in sendEvent.
 */
package app.bootstrap;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talvelia.EventTracker;

import java.util.HashMap;
import java.util.Map;

import app.ads.util.LaunchTimer;
import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;
import app.net.http.client.core.HttpClient;
import app.net.http.client.core.HttpResponse;
import app.task.TaskExecutor;

public final class StatsReporter {
    /**
     * Starts at -1, so the first call with any stage of 0 or more is accepted.
     */
    public static int stage = -1;
    public static long startTimeMillis;

    public interface Callback2 {
        void onResult(String str);
    }

    /**
     * A call with a stage equal to or lower than the current one does nothing, so each stage is
     * reported at most once per process.
     */
    public static void advanceStage(int stageId) {
        if (stageId > stage) {
            stage = stageId;
            // Set only once, so all later deltas are measured from the first accepted stage.
            if (startTimeMillis == 0) {
                startTimeMillis = System.currentTimeMillis();
            }
            String eventName = "";
            if (stage == 1) {
                eventName = HexDecryptUtils.decrypt(new byte[]{}, 26);
            } else if (stage != 2) {
                if (stage == 3) {
                    eventName = HexDecryptUtils.decrypt(new byte[]{}, 111);
                }
            } else {
                eventName = Base64DecryptUtils.decrypt(new byte[]{}, 215);
            }
            // Stages other than 1, 2 and 3 still move the stage forward but send nothing.
            if (eventName.length() > 0) {
                ArrayMap<String, String> params = new ArrayMap<>(1);
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 160), Build.CPU_ABI);
                // For example, 1234 ms gives 1200, 700000 gives 600000 and -5 gives -1.
                long deltaMillis = System.currentTimeMillis() - startTimeMillis;
                // Rounded down to 100 ms, capped at 10 minutes, -1 if the clock went backwards
                long bucketed = deltaMillis <= 600000 ? deltaMillis >= 0 ? (deltaMillis / 100) * 100 : -1 : 600000;
                params.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), "" + bucketed);
                if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 100))) {
                    send(Base64DecryptUtils.decrypt(new byte[]{}, 210), params);
                }
                send(eventName, params);
                // The extra event is sent only while the stored int read here is 0. A 1 is then
                // written back, so later launches skip it.
                if (TextUtils.equals(eventName, HexDecryptUtils.decrypt(new byte[]{}, 104)) && PrefsStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 57), 0) == 0) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(Base64DecryptUtils.decrypt(new byte[]{}, 36), "" + LaunchTimer.getTimer().getElapsedMillis());
                    PrefsStore.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 132), 1);
                    send(Base64DecryptUtils.decrypt(new byte[]{}, 144), map);
                }
            }
        }
    }

    public static long getStartTimeMillis() {
        return startTimeMillis;
    }

    /**
     * Uses the same string as the event name, the parameter key and its value.
     */
    public static void reportEvent(String str) {
        reportPair(str, str);
    }

    public static void reportPair(String key, String value) {
        ArrayMap<String, String> params = new ArrayMap<>(1);
        params.put(key, value);
        send(key, params);
    }

    public static void send(String eventName, Map<String, String> params) {
        sendEvent(eventName, params, false);
    }

    /**
     * Copies the entries into a new HashMap, so a null params map sends the event with no
     * parameters.
     */
    public static void sendEvent(String eventName, Map<String, String> params, boolean force) {
        HashMap<String, String> report = new HashMap<>();
        if (params != null) {
            for (String str : params.keySet()) {
                report.put(str, params.get(str));
            }
        }
        String logTag = HexDecryptUtils.decrypt(new byte[]{}, 95) + eventName;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 133), logTag);
        EventTracker.logEventWithParams(eventName, report);
    }

    /**
     * The POST runs on the TaskExecutor, so this returns at once and cb is called later from that
     * task.
     */
    public static void requestConfig(final String url, final Callback2 cb) {
        String message = HexDecryptUtils.decrypt(new byte[]{}, 12) + url;
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 125), message);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new HttpClient();
                // Sends an empty JSON body.
                HttpResponse post = httpClient.postJson(url, "");
                if (post.getStatusCode() == 200) {
                    String message2 = Base64DecryptUtils.decrypt(new byte[]{}, 1) + post.getBody();
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 87), message2);
                    if (cb != null) {
                        // On status 200 the callback gets the response's URL, not its body.
                        cb.onResult(post.getUrl());
                    }
                    return;
                }
                if (cb != null) {
                    // Any other status gives the callback an empty string, and a null cb is
                    // skipped in both cases.
                    cb.onResult("");
                }
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 68), Base64DecryptUtils.decrypt(new byte[]{}, 238));
            }
        });
    }
}
