/*
 * Tracks file downloads that run as WorkManager jobs, keyed by a hash of each URL. addTask records
 * the per-URL wifi and retry flags, fills in a default file name and passes the task to
 * enqueueTask. enqueueTask creates the target folder, stores the TaskInfo under its id and
 * enqueues a unique worker request that carries every task setting. Events come back as
 * EventRecord posts on the EventBus, which onMessageEvent routes to the listener registered for
 * that id.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import app.ads.util.LogUtils;
import app.ads.util.SharedPrefsUtils;
import app.notification.NotificationHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CacheTaskManager {
    /**
     * Set by the first getInstance call; later calls ignore their Context argument.
     */
    public static CacheTaskManager instance;
    public Context context;

    /**
     * Task settings by task id; enqueueTask adds entries and removeTask drops them.
     */
    public HashMap<Long, TaskInfo> taskInfos;
    /**
     * The two flag maps are keyed by URL rather than task id, so removeTask can clear them
     * straight from its argument.
     */
    public HashMap<String, Boolean> wifiOnlyByKey;
    public HashMap<String, Boolean> autoRetryByKey;
    public HashMap<Long, TaskListener> listeners;

    public static CacheTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheTaskManager(context);
        }
        return instance;
    }

    public CacheTaskManager(Context context) {
        this.context = context;
        taskInfos = new HashMap<>();
        wifiOnlyByKey = new HashMap<>();
        autoRetryByKey = new HashMap<>();
        listeners = new HashMap<>();
        // Registration is what lets the EventBus deliver EventRecord posts to onMessageEvent
        // below.
        EventBus.getDefault().register(this);
    }

    /**
     * Forwards a posted event to the listener registered for its task id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventRecord e) {
        // The lookup key is getTaskId, which reads the record's timestamp field. Events whose id
        // has no listener are dropped silently.
        if (e != null && listeners.get(e.getTaskId()) != null) {
            listeners.get(e.getTaskId()).onTaskEvent(e);
        }
    }

    /**
     * Cancels every work request tagged with the id, since enqueueTask tags each request with its
     * id string, and forgets the listener. taskInfos and the URL flag maps keep their entries.
     */
    public final void cancelTask(long taskId) {
        // Cancels the work
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null) {
            if (listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
        }
    }

    public void removeTask(String url) {
        try {
            // If no stored task has this URL, taskId stays 0 and the steps below run with id 0.
            long taskId = 0;
            if (taskInfos != null) {
                for (long key : taskInfos.keySet()) {
                    String urlStr = TaskInfo.getUrl(taskInfos.get(key));
                    if (!TextUtils.isEmpty(urlStr) && url.equals(urlStr)) {
                        taskId = key;
                        break;
                    }
                }
            }

            // The notification keyed by the URL is cancelled only for tasks that were added with
            // autoRetry set.
            if (autoRetryByKey != null
                    && autoRetryByKey.containsKey(url)
                    && autoRetryByKey.get(url)) {
                NotificationHelper.getInstance(context).cancelByKey(url);
            }

            // Cancels the work
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null) {
                if (listeners.containsKey(taskId)) {
                    listeners.remove(taskId);
                }
            }

            if (taskInfos != null) {
                if (taskInfos.containsKey(taskId)) {
                    taskInfos.remove(taskId);
                }
            }

            if (wifiOnlyByKey != null) {
                if (wifiOnlyByKey.containsKey(url)) {
                    wifiOnlyByKey.remove(url);
                }
            }

            if (autoRetryByKey != null) {
                if (autoRetryByKey.containsKey(url)) {
                    autoRetryByKey.remove(url);
                }
            }
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Returns 0 when taskInfo is null, without touching any state.
     */
    public long addTask(CacheTaskManager.TaskInfo taskInfo) {
        long taskId = 0;
        if (taskInfo != null) {
            String k = TaskInfo.getUrl(taskInfo);
            // The flags are stored before enqueueing, keyed by URL; adding the same URL again
            // overwrites them.
            wifiOnlyByKey.put(k, TaskInfo.getWifiOnly(taskInfo));
            autoRetryByKey.put(k, TaskInfo.getAutoRetry(taskInfo));
            if (TextUtils.isEmpty(TaskInfo.getFileName(taskInfo))) {
                // A task without a file name gets the current millisecond time as a decimal
                // string, for example "1234567890123".
                taskInfo.setFileName(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueueTask(taskInfo);
        }

        return taskId;
    }

    public final long enqueueTask(CacheTaskManager.TaskInfo taskInfo) {
        String fileName = TaskInfo.getFileName(taskInfo);
        File d;
        String dir = TaskInfo.getDirectory(taskInfo);
        String url = TaskInfo.getUrl(taskInfo);
        String appName = "";
        // When the URL contains a marker string, appName becomes the text after the last
        // occurrence of a separator. Otherwise it stays empty and the files go straight into the
        // base folder.
        if (url.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 67)) != -1) {
            appName = url.substring(url.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 139)) + 1);
        }
        if (appName.contains(Base64DecryptUtils.decrypt(new byte[]{}, 249))) {
            appName = appName.replaceAll(HexDecryptUtils.decrypt(new byte[]{}, 238), "");
        }
        String msg = Base64DecryptUtils.decrypt(new byte[]{}, 90) + appName;
        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 45), msg);
        // An empty directory, which is the TaskInfo default, selects the folder from getCacheRoot.
        if (!TextUtils.isEmpty(dir)) {
            d = new File(dir, appName);
        } else {
            d = new File(getCacheRoot(context), appName);
        }
        if (!d.exists()) {
            d.mkdirs();
        }

        // Task id is the (sign-extended) hash of the URL
        long taskId = NotificationHelper.getInstance(context)
                .computeHash(url.getBytes());
        // Resubmitting a URL gives the same id, so the earlier work and listener are cancelled and
        // the put below replaces its TaskInfo.
        if (taskInfos.containsKey(taskId)) {
            cancelTask(taskId);
        }
        taskInfos.put(taskId, taskInfo);
        // The worker receives everything it needs through this Data: URL, folder path, task id,
        // retry flag, thread and retry counts, wifi flag, file name and MIME type.
        Data inputData = new Data.Builder()
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 34), url)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 187), d.getPath())
                .putLong(Base64DecryptUtils.decrypt(new byte[]{}, 214), taskId)
                .putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 67), TaskInfo.getAutoRetry(taskInfo))
                .putInt(HexDecryptUtils.decrypt(new byte[]{}, 92), TaskInfo.getThreadCount(taskInfo))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 13), TaskInfo.getRetryCount(taskInfo))
                .putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 161), TaskInfo.getWifiOnly(taskInfo))
                .putString(HexDecryptUtils.decrypt(new byte[]{}, 111), fileName)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 218), TaskInfo.getMimeType(taskInfo))
                .build();
        // The id string doubles as the tag, which is what cancelTask and removeTask cancel by.
        OneTimeWorkRequest compressionWork = new OneTimeWorkRequest.Builder(AccountLevelListener.class)
                .addTag(String.valueOf(taskId))
                .setInputData(inputData)
                .build();
        // The id string is also the unique work name. With KEEP, if unfinished work of that name
        // exists, the new request is dropped and the old one keeps running.
        WorkManager.getInstance(context)
                .enqueueUniqueWork(
                        String.valueOf(taskId),
                        ExistingWorkPolicy.KEEP,
                        compressionWork);
        // The latest task id is written to shared preferences as a string, overwriting the
        // previous value.
        String str = String.valueOf(taskId);
        SharedPrefsUtils.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 239),
                Base64DecryptUtils.decrypt(new byte[]{}, 161), str);

        return taskId;
    }

    /**
     * Events for ids with no listener are dropped, so register as soon as addTask returns the id.
     */
    public void registerListener(long taskId, TaskListener listener) {
        listeners.put(taskId, listener);
    }

    /**
     * Prefers the external cache directory and falls back to the internal cache when
     * getExternalCacheDir returns null. A fixed suffix string is appended to the path.
     */
    public final String getCacheRoot(@NonNull Context context) {
        String root;
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir == null) {
            root = context.getCacheDir().getPath();
        } else {
            root = externalCacheDir.getPath();
        }
        return root + HexDecryptUtils.decrypt(new byte[]{}, 238);
    }

    public interface TaskListener {
        void onTaskEvent(EventRecord e);
    }

    /**
     * Settings for one download, built with chained setters. The defaults are an empty directory
     * (meaning the cache root), one thread, one retry and an empty MIME type; wifiOnly and
     * autoRetry are false and fileName is null.
     */
    public static class TaskInfo {
        public boolean wifiOnly;
        public boolean autoRetry;
        public String fileName;
        public String directory = "";
        public int threadCount = 1;
        public int retryCount = 1;
        public String mimeType = "";
        public String url;

        public TaskInfo(String url) {
            this.url = url;
        }

        public static String getUrl(TaskInfo taskInfo) {
            return taskInfo.url;
        }

        public static String getFileName(TaskInfo taskInfo) {
            return taskInfo.fileName;
        }

        public static boolean getWifiOnly(TaskInfo taskInfo) {
            return taskInfo.wifiOnly;
        }

        public static boolean getAutoRetry(TaskInfo taskInfo) {
            return taskInfo.autoRetry;
        }

        public static int getThreadCount(TaskInfo taskInfo) {
            return taskInfo.threadCount;
        }

        public static int getRetryCount(TaskInfo taskInfo) {
            return taskInfo.retryCount;
        }

        public static String getDirectory(TaskInfo taskInfo) {
            return taskInfo.directory;
        }

        public static String getMimeType(TaskInfo taskInfo) {
            return taskInfo.mimeType;
        }

        public TaskInfo setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public TaskInfo setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public TaskInfo setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public TaskInfo setAutoRetry(boolean autoRetry) {
            this.autoRetry = autoRetry;
            return this;
        }

        public TaskInfo setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public TaskInfo setMimeType(String mimeType) {
            this.mimeType = mimeType;
            return this;
        }
    }
}
