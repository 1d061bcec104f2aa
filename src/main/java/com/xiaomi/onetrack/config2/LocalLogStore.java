/*
 * Keeps a per-day file of encrypted log records in the app's files directory and hands them to an
 * UploadCallback. recordSync writes directly through appendRecord, while recordAsync passes the
 * tag and content to an AsyncRecordTask on TaskExecutor. Each record is wrapped in JSON, encrypted
 * with EventDatabase.encrypt, Base64-encoded and appended as one line to the file named from
 * today's date. upload checks the availability flags, sets uploading and runs UploadCallbackTask,
 * which reads with readLogs, clears with clearLogs and resets uploading. The synchronized static
 * methods share the class lock, while available and uploading are volatile flags read without it.
 */
package com.xiaomi.onetrack.config2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.api.UploadCallback;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class LocalLogStore {

    public static final long MODE_NONE = 0L;
    public static final long MODE_FIRST = 1L;
    public static final long MODE_SECOND = 2L;

    private static String fileNameFormat =
            HexDecryptUtils.decrypt(new byte[]{}, 87);
    /**
     * Used only inside synchronized methods, which matters because SimpleDateFormat is not
     * thread-safe.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            HexDecryptUtils.decrypt(new byte[]{}, 138));
    private static boolean enabled = false;
    /**
     * Set true after a successful write or a non-empty read, and false when the log directory is
     * missing or empty after clearing.
     */
    private static volatile boolean available = true;
    /**
     * Set by upload and cleared by UploadCallbackTask through setUploading, so at most one upload
     * task is started at a time.
     */
    private static volatile boolean uploading = false;

    private static final String logDirName =
            Base64DecryptUtils.decrypt(new byte[]{}, 37);
    private static final String logFileSuffix =
            HexDecryptUtils.decrypt(new byte[]{}, 181);
    public static final String TAG =
            HexDecryptUtils.decrypt(new byte[]{}, 236);
    public static final String LOG_TAG_KEY =
            Base64DecryptUtils.decrypt(new byte[]{}, 225);

    public static boolean isEnabled() {
        return enabled;
    }

    public static void recordSync(String tag, String log) {
        appendRecord(tag, log);
    }

    private static synchronized void appendRecord(String tag, String record) {
        FileWriter fileWriter = null;
        BufferedWriter bufferedWriter = null;

        String date = dateFormat.format(new Date());
        // The file name comes from the formatted date, so records written on the same date share
        // one file.
        String fileName = String.format(fileNameFormat, date);

        File file = new File(getLogDir(), fileName);
        try {
            if (!file.exists()) {
                // The parent directory is created when it is missing, because createNewFile fails
                // without it.
                if (file.getParentFile().exists()) {
                    file.createNewFile();
                } else {
                    new File(file.getParentFile().getAbsolutePath())
                            .mkdirs();
                    file.createNewFile();
                }
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put(LOG_TAG_KEY, tag);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 122),
                    record);

            byte[] encryptedLog = EventDatabase
                    .encrypt(jsonObject.toString());

            fileWriter = new FileWriter(file, true);
            bufferedWriter = new BufferedWriter(fileWriter);
            // One Base64 line per record is the format that readLogs decodes line by line.
            bufferedWriter.write(Base64Codec.encode(encryptedLog));
            bufferedWriter.newLine();

            available = true;

        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                    HexDecryptUtils.decrypt(new byte[]{}, 47)
                            + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedWriter);
            IoUtils.closeQuietly(fileWriter);
        }
    }

    public static boolean setUploading(boolean uploading) {
        LocalLogStore.uploading = uploading;
        // Returns the value passed in, not the previous state.
        return uploading;
    }

    private static String getLogDir() {
        File dir = AppContext.getContext().getFilesDir();
        return dir.getAbsolutePath() + File.separator
                + Base64DecryptUtils.decrypt(new byte[]{}, 158);
    }

    public static void setEnabled(boolean enabled) {
        LocalLogStore.enabled = enabled;
    }

    /**
     * Looks in the files directory itself, not the log directory; upload goes ahead only when this
     * file is absent.
     */
    public static boolean isLogFileAbsent() {
        File file = new File(AppContext.getContext().getFilesDir(),
                HexDecryptUtils.decrypt(new byte[]{}, 4));
        return !file.exists();
    }

    public static boolean isAvailable() {
        // 上传中时不可用
        if (uploading) {
            return false;
        }

        return available;
    }

    public static void recordAsync(final String tag, final String content) {
        TaskExecutor.execute(new AsyncRecordTask(tag, content));
    }

    /**
     * Starts an upload only when nothing is already uploading, available is true, the callback is
     * non-null and the flag file is absent; otherwise it returns quietly.
     */
    public static synchronized void upload(UploadCallback callback) {
        if (!isAvailable()) {
            return;
        }
        if (callback == null || !isLogFileAbsent()) {
            return;
        }

        // Set under the class lock before the task is queued, so a second call returns at
        // isAvailable until UploadCallbackTask resets it.
        uploading = true;
        TaskExecutor.execute(new UploadCallbackTask(callback));
    }

    /**
     * Leaves at most one of two marker files: alive creates the first and removes the second, and
     * false does the reverse. Results of delete are ignored, and only IOException from
     * createNewFile is caught.
     */
    public static void setFlagFiles(boolean alive) {
        File file1 = new File(AppContext.getContext().getFilesDir(),
                HexDecryptUtils.decrypt(new byte[]{}, 92));
        File file2 = new File(AppContext.getContext().getFilesDir(),
                Base64DecryptUtils.decrypt(new byte[]{}, 127));
        try {
            if (alive) {
                file1.createNewFile();
                if (file2.exists()) {
                    file2.delete();
                }
            } else {
                file2.createNewFile();
                if (file1.exists()) {
                    file1.delete();
                }
            }
        } catch (IOException e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 25),
                    Base64DecryptUtils.decrypt(new byte[]{}, 197)
                            + alive
                            + Base64DecryptUtils.decrypt(new byte[]{}, 199), e);
        }
    }

    /**
     * With onlyResend true every plain file in the log directory is deleted; with false, today's
     * file (matched case-insensitively) is kept. Subdirectories are never touched.
     */
    public static synchronized void clearLogs(boolean onlyResend) {
        try {
            File dir = new File(getLogDir());
            if (!dir.exists() || !dir.isDirectory()) {
                available = false;
                return;
            }

            String date = dateFormat.format(new Date());
            String fileName = String.format(fileNameFormat, date);

            // A null listing throws here and ends in the catch below.
            File files[] = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    if (onlyResend || !files[i].getName()
                            .equalsIgnoreCase(fileName)) {
                        files[i].delete();
                    }
                }
            }
            // If today's file was kept, the directory is not empty and available keeps its value.
            if (dir.listFiles().length == 0) {
                available = false;
            }

        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 149),
                    Base64DecryptUtils.decrypt(new byte[]{}, 155)
                            + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Reads only today's file: returns null when it doesn't exist, and an empty list when it
     * exists but holds no records.
     */
    public static synchronized List<JSONObject> readLogs() {
        String date = dateFormat.format(new Date());
        String fileName = String.format(fileNameFormat, date);

        File file = new File(getLogDir(), fileName);
        if (!file.exists()) {
            return null;
        }

        List<JSONObject> jsonObjects = new ArrayList<>();

        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        try {
            fileReader = new FileReader(file);
            bufferedReader = new BufferedReader(fileReader);

            String line;
            // A line that fails to decode, decrypt or parse stops the loop; records parsed before
            // it are still returned.
            while ((line = bufferedReader.readLine()) != null) {
                line = EventDatabase.decrypt(Base64Codec.decode(line));
                JSONObject jsonObject = new JSONObject(line);
                jsonObjects.add(jsonObject);
            }

        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 161),
                    HexDecryptUtils.decrypt(new byte[]{}, 175)
                            + e.toString());
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(bufferedReader);
            IoUtils.closeQuietly(fileReader);
        }

        if (jsonObjects.size() > 100) {
            // Keeps the newest 100 records: with 130 lines, indices 30 to 129 remain. subList
            // returns a view of the full list.
            jsonObjects = jsonObjects.subList(jsonObjects.size() - 100, jsonObjects.size());
        }

        if (jsonObjects.size() > 0) {
            available = true;
        }

        return jsonObjects;
    }
}
