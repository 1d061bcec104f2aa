/*
 * Downloads a URL into a local file as a WorkManager task, resuming from the length of any
 * existing file by asking the server for the remaining bytes. startWork hands a completer to
 * doWork, which reads the task's input data and calls download. The OkHttp callback thread streams
 * the body into a RandomAccessFile, posts EventRecord status events on EventBus, and updates an
 * optional notification. On success it records the URL's file path and may open the file. The
 * future completes through the wrapping callback, and onStopped cancels the shared currentCall so
 * the read loop ends with an IOException.
 */
package app.download.task;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import app.ads.util.FileShareUtils;
import app.ads.util.LogUtils;
import app.ads.util.SharedPrefsUtils;
import app.notification.NotificationHelper;

/**
 * 断点续传下载任务
 */
public class AccountLevelListener extends ListenableWorker {

    //下载的长度
    public long downloadedLength;
    //随机访问文件,可以指定断点续传的起始位置
    public RandomAccessFile randomAccessFile;
    //当前进度
    public int currentProgress;
    public OkHttpClient httpClient;
    //当前下载请求,停止时取消
    public Call currentCall;

    public AccountLevelListener(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public ListenableFuture<Result> startWork() {
        // The future finishes only when the callback built in doWork calls the completer, and the
        // object doWork returns serves as the adapter's debug tag.
        return CallbackToFutureAdapter.getFuture(
                completer -> doWork(completer));
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onStopped() {
        super.onStopped();
        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 85), Base64DecryptUtils.decrypt(new byte[]{}, 216));
        // Cancelling makes OkHttp fail the call or the body read with an IOException, so the task
        // ends through a failure path rather than hanging.
        if (currentCall != null) {
            currentCall.cancel();
        }
    }

    /**
     * onFailure completes the future with the exception, and onResponse completes it with success.
     * Only download's own callback invokes them, after all writing is done.
     */
    private Object doWork(CallbackToFutureAdapter.Completer<Result> completer) {
        Callback callback = new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                completer.setException(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                completer.set(Result.success());
            }
        };
        Data data = getInputData();
        String url = data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 60));
        String path = data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 181));
        // Defaults used when the input data lacks a key: no notification, icon and importance 1,
        // task id -1, and the file is opened after download.
        boolean showNotify = data.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 166), false);
        int smallIconId = data.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 9), 1);
        int importance = data.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 159), 1);
        long taskId = data.getLong(HexDecryptUtils.decrypt(new byte[]{}, 92), -1L);
        boolean showOpenFile = data.getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 137), true);
        String title = data.getString(HexDecryptUtils.decrypt(new byte[]{}, 227));
        String content = data.getString(Base64DecryptUtils.decrypt(new byte[]{}, 208));
        download(url, path, taskId, title, content, showNotify, showOpenFile, smallIconId, importance, callback);
        return callback;
    }

    public void download(String url, String path, long taskId, String title, String showContent,
                         boolean showNotify, boolean showOpenFile, int smallIconId, int importance, Callback callback) {
        // The target file is the given path plus a fixed suffix, and this same file is written and
        // reported when done.
        File file = new File(path + Base64DecryptUtils.decrypt(new byte[]{}, 36));
        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 72) + file.getPath());
        // An existing regular file gives the resume offset. For example, 5000 bytes on disk make
        // the request start at byte 5000 and keep the file open for writing. An open failure is
        // passed to the callback with a null call.
        if (file.exists() && !file.isDirectory()) {
            try {
                //文件已存在,从已下载的长度处续传
                //创建随机访问文件对象
                randomAccessFile = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 137));
                downloadedLength = randomAccessFile.length();
            } catch (IOException e) {
                callback.onFailure(null, e);
            }
        } else {
            // With no file, or a directory at that path, the download starts from byte 0.
            downloadedLength = 0;
        }
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 183), Base64DecryptUtils.decrypt(new byte[]{}, 62) + downloadedLength);
        //1.创建OkHttpClient对象
        httpClient = new OkHttpClient();
        //2.创建Request.Builder
        Request request = new Request.Builder()
                //3.设置URL
                .url(url)
                //断点续传,从断点开始下载
                .header(Base64DecryptUtils.decrypt(new byte[]{}, 155), HexDecryptUtils.decrypt(new byte[]{}, 211) + downloadedLength + Base64DecryptUtils.decrypt(new byte[]{}, 220))
                .build();
        //4.创建Call
        currentCall = httpClient.newCall(request);
        //5.异步请求
        currentCall.enqueue(new Callback() {
            //请求失败
            @Override
            public void onFailure(Call call, IOException e) {
                postEvent(new EventRecord(taskId, 3, (int) taskId, e.getMessage()));
                callback.onFailure(call, e);
            }

            //请求完成,在子线程执行
            @Override
            public void onResponse(Call call, Response response) {
                int code = response.code();
                LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 222) + code);
                // Because && binds tighter than ||, this accepts 206 partial content at any
                // offset, or 200 only when starting fresh. A 200 on a resume means the server
                // ignored the range, and appending its full body after the existing bytes would
                // corrupt the file.
                if (code == 206 || code == 200 && downloadedLength == 0) {
                    //2k的缓冲区
                    byte[] bytes = new byte[1024 * 2];
                    long total = 0;
                    int len = 0;
                    InputStream is = null;
                    try {
                        // This is the size of the remaining body only, so the file's full size is
                        // computed from it below.
                        long length = response.body().contentLength();
                        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 100) + length);
                        showNotificationIfEnabled(showNotify, title, showContent, smallIconId, importance, url);
                        // Status 0 marks the start of data transfer.
                        postEvent(new EventRecord(taskId, 0, 0, (int) ((1.0f * length / length) * 100)));
                        //输入流
                        is = response.body().byteStream();
                        //randomAccessFile用来写入下载的数据
                        if (randomAccessFile == null) {
                            //创建随机访问文件
                            randomAccessFile = new RandomAccessFile(file, HexDecryptUtils.decrypt(new byte[]{}, 221));
                        }
                        //已经下载的大小
                        long downloaded = downloadedLength;
                        //文件总大小=已经下载的大小+本次下载的大小
                        total = downloaded + length;
                        //跳过已下载文件长度,从文件写入的开始位置
                        randomAccessFile.seek(downloaded);
                        //读取Buffer文件
                        while ((len = is.read(bytes)) != -1) {
                            downloaded += len;
                            //写入RandomAccessFile,len为读取到的文件长度,准备下次读取,直至len=-1,退出循环
                            randomAccessFile.write(bytes, 0, len);
                            //计算已读的百分比
                            int progress = (int) (downloaded * 1.0f / total * 100);
                            //根据进度刷新
                            if (progress > currentProgress) {
                                currentProgress = progress;
                                //下载位置,用于断点续传的起始位置
                                long filePointer = randomAccessFile.getFilePointer();
                                LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 251) + progress);
                                LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 78) + filePointer);
                                reportProgress(progress, url, showNotify);
                                postEvent(new EventRecord(taskId, 1, progress, filePointer));
                            }
                        }
                        //下载完成
                        finishDownload(file.getPath(), url, showNotify, showOpenFile);
                        // Status 2 carries the file path, and the worker's future is completed
                        // only after the file is finished and the event is posted.
                        postEvent(new EventRecord(taskId, 2, file.getPath()));
                        callback.onResponse(call, response);
                    } catch (IOException e) {
                        // Every failure here posts status 3 with the task id cast to int and the
                        // exception message.
                        postEvent(new EventRecord(taskId, 3, (int) taskId, e.getMessage()));
                        callback.onFailure(call, e);
                    } finally {
                        // The stream and file are closed on success and on failure alike. Errors
                        // while closing are dropped so they cannot replace the result already
                        // reported.
                        try {
                            if (is != null) {
                                is.close();
                            }
                            if (randomAccessFile != null) {
                                randomAccessFile.close();
                            }
                        } catch (IOException e) {
                            // Ignore
                        }
                    }
                } else {
                    // Any other status, such as 404 or 416, is turned into an IOException carrying
                    // the HTTP reason phrase and reported as a failure.
                    ResponseBody body = response.body();
                    if (body != null) {
                        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 10) + body.toString());
                    }
                    IOException e = new IOException(response.message());
                    postEvent(new EventRecord(taskId, 3, (int) taskId, e.getMessage()));
                    callback.onFailure(call, e);
                }
            }
        });
    }

    public final void showNotificationIfEnabled(boolean showNotify, String title, String showContent, int smallIconId,
                                                int importance, String url) {
        // When showNotify is false, no notification is created, and reportProgress and
        // finishDownload skip their notification calls too.
        if (showNotify) {
            NotificationHelper.getInstance(getApplicationContext())
                    .showNotification(title, showContent, url, smallIconId, importance);
        }
    }

    public final void reportProgress(int progress, String url, boolean showNotify) {
        if (showNotify) {
            NotificationHelper.getInstance(getApplicationContext()).updateProgress(progress, url);
        }
    }

    /**
     * The file is always saved under the URL in shared preferences, whether or not a notification
     * or file opening follows.
     */
    public final void finishDownload(String filePath, String url, boolean showNotify, boolean showOpenFile) {
        File file = new File(filePath);
        if (showNotify) {
            NotificationHelper.getInstance(getApplicationContext()).onDownloadComplete(file, url);
        }
        //记录下载地址对应的文件路径
        SharedPrefsUtils.putString2(Base64DecryptUtils.decrypt(new byte[]{}, 151), url, filePath);
        //打开下载的文件
        if (showOpenFile) {
            FileShareUtils.openFile(getApplicationContext(), file);
        }
    }

    //发出下载状态更新
    public void postEvent(EventRecord type) {
        // Events go to the default EventBus on the OkHttp callback thread, so subscribers that
        // touch the UI must choose the main thread mode.
        EventBus.getDefault().post(type);
    }

}
