/*
 * Posts and updates status-bar notifications for named tasks, where each task string is hashed
 * into a notification id and a channel id. showNotification builds either a custom-layout progress
 * notification or a plain one and stores it in the shared builder field. updateProgress and
 * onDownloadComplete then change that builder (or its RemoteViews) and re-post it under the id
 * recorded for the task. Finished files are kept per task for getDownloadedFile, and cancelByKey
 * or cancelById remove the notification and its bookkeeping.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.receiver.NotificationReceiver;
import com.yh.tydzz.mi.R;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {
    /**
     * Shared instance created lazily by getInstance; the context given on the first call is the
     * one kept.
     */
    public static NotificationHelper instance;
    public NotificationManager notificationManager;
    /**
     * Builder of the most recently shown notification; the update methods re-post whatever this
     * holds, whichever task it was built for.
     */
    public NotificationCompat.Builder builder;
    public Context context;
    public int icon = R.drawable.ose;
    public Notification notification;
    /**
     * Maps a task string to its notification id, stored as decimal text and parsed back with
     * Integer.parseInt before use.
     */
    public HashMap<String, String> notificationIds;
    /**
     * Maps a task string to the file recorded by onDownloadComplete.
     */
    public HashMap<String, File> downloadedFiles;

    public NotificationHelper(Context context) {
        // The service-name string passed here decides what getSystemService returns; the cast
        // assumes it is the notification service.
        notificationManager = (NotificationManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 180));
        this.context = context;
        this.notificationIds = new HashMap<>();
        this.downloadedFiles = new HashMap<>();
    }

    /**
     * No synchronization, so two threads calling first at the same moment could each create an
     * instance.
     */
    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    /**
     * Expects a progress from 0 to 100; it returns silently until showNotification has set a
     * builder.
     */
    public void updateProgress(int progress, String type) {
        if (notificationManager == null || builder == null) {
            return;
        }
        // remoteViews is set only by buildProgressNotification and never cleared here, so once a
        // progress notification exists, updates go to the custom layout: the bar ysq is shown and
        // filled, and the text k7m is hidden.
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.ysq, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.k7m, View.GONE);
            remoteViews.setProgressBar(R.id.ysq, 100, progress, false);
        } else {
            // Standard layout path: the text is the number followed by a fixed suffix, and at 100
            // or more it is replaced by a fixed finished message.
            builder.setContentText(progress + Base64DecryptUtils.decrypt(new byte[]{}, 53));
            builder.setProgress(100, progress, false);
            if (progress >= 100) {
                builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 100));
            }
        }
        // Re-posting under the same id replaces the visible notification in place; an unknown task
        // is updated in memory but not shown.
        String notificationId = notificationIds.get(type);
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId), builder.build());
        }
    }

    /**
     * Custom layout shared between the builder and the update methods, so changes to it appear on
     * the next builder.build().
     */
    public RemoteViews remoteViews;

    /**
     * channelId is used as the visible title and channel name, not as the channel id; the channel
     * id is the decimal notificationId.
     */
    public final NotificationCompat.Builder buildProgressNotification(Context context, int notificationId, String channelId, String contentText, String type, int iconRes, int id) {
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_style);
        remoteViews.setImageViewResource(R.id.a2t, iconRes);
        remoteViews.setTextViewText(R.id.vz_, channelId);
        remoteViews.setTextViewText(R.id.k7m, contentText);
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 57));
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 104), id);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 210), notificationId);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 149), type);
        // Using notificationId as the request code keeps one broadcast PendingIntent per
        // notification, and FLAG_UPDATE_CURRENT refreshes its extras when it is rebuilt.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //适配Android8.0
            // Minimum importance plus no sound or vibration keeps the repeated progress re-posts
            // quiet.
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), channelId, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(contentText);
            channel.enableVibration(false); //关闭震动
            channel.setSound(null, null); //消息静音
            channel.setVibrationPattern(null); //去除震动
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(channelId)
                .setContentText(contentText)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews)
                .setContent(remoteViews)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);

        return builder;
    }

    public File getDownloadedFile(String type) {
        return downloadedFiles.get(type);
    }

    /**
     * Cancels the posted notification and forgets the task's downloaded file; it does nothing if
     * the manager is null.
     */
    public void cancelByKey(String key) {
        if (notificationManager != null) {
            String notificationId = notificationIds.get(key);
            if (!TextUtils.isEmpty(notificationId)) {
                notificationManager.cancel(Integer.parseInt(notificationId));
                notificationIds.remove(notificationId);
            }
            downloadedFiles.remove(key);
        }
    }

    /**
     * Switches the notification to its finished state: the custom layout hides the bar and shows a
     * fixed title, while the standard layout shows a fixed text and a full bar.
     */
    public void onDownloadComplete(File file, String type) {
        if (notificationManager == null || builder == null) {
            return;
        }
        if (remoteViews != null) {
            remoteViews.setViewVisibility(R.id.ysq, View.GONE);
            remoteViews.setTextViewText(R.id.vz_, HexDecryptUtils.decrypt(new byte[]{}, 49));
            remoteViews.setViewVisibility(R.id.k7m, View.VISIBLE);
            remoteViews.setProgressBar(R.id.ysq, 100, 100, false);
        } else {
            builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 177));
            builder.setProgress(100, 100, false);
        }
        // Starts from a fixed fallback id string, used when the task is empty or was never shown.
        String notificationId = HexDecryptUtils.decrypt(new byte[]{}, 109);
        if (notificationIds != null && !TextUtils.isEmpty(type) && notificationIds.containsKey(type)) {
            notificationId = notificationIds.get(type);
        }
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId),
                    builder.build());
        }
        // Recorded even when nothing was re-posted, so getDownloadedFile works for any task passed
        // here.
        downloadedFiles.put(type, file);
    }

    /**
     * Hashes the task's bytes in the platform default charset; for example "ab" gives (97 << 4) +
     * 98 = 1650.
     */
    public final int computeId(String type) {
        return (int) (computeHash(type.getBytes()) & 0xffffffff);
    }

    /**
     * Removes the map entry whose key equals the id text, and also cancels ids that were never
     * recorded.
     */
    public void cancelById(int notificationId) {
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
            notificationIds.remove(String.valueOf(notificationId));
        }
    }

    /**
     * Like buildProgressNotification but with the standard layout; setOnlyAlertOnce keeps later
     * re-posts from alerting again.
     */
    public final NotificationCompat.Builder buildNotification(Context context, int notificationId, String channelId, String contentText, String type, int iconRes, int id) {
        Intent intent = new Intent(context, NotificationReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 10));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 18), id);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 101), notificationId);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 34), type);
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//适配Android8.0
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), channelId, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(contentText);
            channel.enableVibration(false); //关闭震动
            channel.setSound(null, null); //消息静音
            channel.setVibrationPattern(null); //去除震动
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(channelId)
                .setContentText(contentText)
                .setSmallIcon(iconRes)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), iconRes))
                .setContentIntent(contentIntent)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
        return builder;
    }

    /**
     * ELF-style hash: each byte shifts in four bits, and anything above bit 27 is folded back and
     * then cleared, so the result stays below 2^28 and fits a non-negative int.
     */
    public long computeHash(byte[] x) {
        long h = 0;
        for (byte aX : x) {
            h = (h << 4) + (aX & 0xFF);
            // Selects the bits above the lowest 28; for short inputs it stays zero, so h is plain
            // base-16 accumulation.
            long g = h & ~0xFFFFFFFL;
            if (g != 0) {
                h ^= g >> 24;
            }
            h &= ~g;
        }
        return h;
    }

    /**
     * Status 2 builds a progress notification and 3 reuses the current builder unchanged; any
     * other status builds a plain one.
     */
    public void showNotification(String channelId, String contentText, String type, int id, int status) {
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // The same task string always maps to the same id, so showing a task again replaces its
        // earlier notification.
        int notificationId = computeId(type);
        notificationIds.put(type, String.valueOf(notificationId));
        if (status == 2) {
            builder = buildProgressNotification(context, notificationId, channelId, contentText, type, icon, id);
        } else if (status != 3) {
            builder = buildNotification(context, notificationId, channelId, contentText, type, icon, id);
        }
        notification = builder.build();
        // Cancelling before notify makes the system drop the old entry and post the new one afresh
        // rather than update it.
        cancelById(notificationId);
        notificationManager.notify(notificationId, notification);
    }
}
