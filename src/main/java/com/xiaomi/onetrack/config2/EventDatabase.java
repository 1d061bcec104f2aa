/*
 * Stores analytics event payloads in a local SQLite table as encrypted blobs and hands them back
 * in size-capped batches, to be deleted by id once they are handled. Writes start at enqueue,
 * which posts a save task to a worker handler. They end in insertRecord, which holds the dbHelper
 * lock, checks the payload, encrypts its extras and refuses blobs over 200KB. queryEvents reads
 * rows in the query's sort order and decrypts each into a JSONObject, then returns the collected
 * ids so deleteByIds can remove them. Inserts and deletes share ConfigUtils.setEnabled: each
 * successful insert sets it false, and a delete sets it true only when the table ends up empty.
 */
package com.xiaomi.onetrack.config2;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigUtils;
import com.xiaomi.onetrack.crypto.Base64Codec;
import com.xiaomi.onetrack.crypto.CryptoUtils;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventDatabase {
    private static final boolean DEBUG = false;
    /**
     * Limit on the encrypted extras in bytes (204800); insertRecord drops the event instead of
     * storing a larger blob.
     */
    private static final int MAX_BLOB_SIZE = 1024 * 200; // 200KB
    private static final String CACHE_KEY = HexDecryptUtils.decrypt(new byte[]{}, 129);
    /**
     * Cap on the summed length of decrypted content per batch in queryEvents (307200 characters);
     * the row that crosses it is still included. With rows of 100000 characters, three rows total
     * 300000, the fourth makes 400000, so the batch holds four rows.
     */
    private static final int MAX_TOTAL_SIZE = 300 * 1024; // 300KB
    private static final int MAX_RECORDS = 300;
    private static final int EXPIRE_DAYS = 7;
    private static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 29);
    private static EventDatabase instance;
    /**
     * One receiver object shared by every registration that init makes.
     */
    private static BroadcastReceiver receiver = new EventOwner();
    /**
     * Also the lock object for insertRecord and deleteByIds, so a write and a delete never run at
     * the same time.
     */
    private DatabaseHelper dbHelper;

    /**
     * Each construction queues one cleanup task through scheduleInit.
     */
    private EventDatabase() {
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
        scheduleInit();
    }

    /**
     * Static accessor returning the given instance's helper field as is.
     */
    public static DatabaseHelper getDbHelper(EventDatabase database) {
        return database.dbHelper;
    }

    /**
     * Lets code outside the class run the private insertRecord on a given instance; it runs on the
     * caller's thread, not the worker.
     */
    public static void insertEvent(EventDatabase database, EventPayload payload) {
        database.insertRecord(payload);
    }

    public static EventDatabase getInstance() {
        // Unlocked fast path; init repeats the check under the class lock, and this path also
        // registers the receiver.
        if (instance == null) {
            init(AppContext.getAppContext());
        }
        return instance;
    }

    private static void registerReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 250));
        filter.addAction(Base64DecryptUtils.decrypt(new byte[]{}, 93));
        // Reached on every init call, including calls made after the instance already exists.
        context.registerReceiver(receiver, filter);
    }

    public static void init(Context context) {
        if (instance == null) {
            // Double-checked locking on the class object, so concurrent first calls create only
            // one instance.
            synchronized (EventDatabase.class) {
                if (instance == null) {
                    instance = new EventDatabase();
                }
            }
        }
        registerReceiver(context);
    }

    /**
     * Returns at once; the row is written later on the worker thread by EventSaveTask.
     */
    public synchronized void enqueue(EventPayload payload) {
        WorkerHandler.post(new EventSaveTask(this, payload));
    }

    private void insertRecord(EventPayload payload) {
        synchronized (dbHelper) {
            // Invalid payloads are logged with their event name and never stored.
            if (!payload.isValid()) {
                Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 138),
                        Base64DecryptUtils.decrypt(new byte[]{}, 40) + payload.getEventName());
                return;
            }
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 63), payload.getEventName());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 218), payload.getAppId());
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 184), payload.getEventName());
            values.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), payload.getType2());
            // Stored time is the moment of insertion in milliseconds, not a time carried by the
            // payload.
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 185), System.currentTimeMillis());
            // Extras are serialized to JSON text before encryption, and the size check below
            // applies to the encrypted bytes.
            byte[] encrypted = encrypt(payload.getExtras().toString());
            if (encrypted.length > MAX_BLOB_SIZE) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 165),
                        Base64DecryptUtils.decrypt(new byte[]{}, 28));
                return;
            }
            values.put(HexDecryptUtils.decrypt(new byte[]{}, 42), encrypted);
            // SQLiteDatabase.insert returns -1 on failure, else the new row id, so the branch
            // below runs only for stored rows.
            long rs = db.insert(HexDecryptUtils.decrypt(new byte[]{}, 199), null, values);
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 223),
                    HexDecryptUtils.decrypt(new byte[]{}, 55) + rs);
            if (rs != -1) {
                // count() scans the table, so it runs only when debug logging is on.
                if (Logger2.DEBUG) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 19),
                            HexDecryptUtils.decrypt(new byte[]{}, 176) + count());
                }
                long firstUsageTime = System.currentTimeMillis();
                // Only an event whose name matches this constant updates the app usage time, using
                // the insertion timestamp.
                if (HexDecryptUtils.decrypt(new byte[]{}, 42).equals(payload.getEventName())) {
                    AppInfoUtil.updateUsageTime(firstUsageTime);
                }
                // Any stored event disables this flag until deleteByIds finds the table empty.
                ConfigUtils.setEnabled(false);
            }
        }
    }

    /**
     * Returns null when the table is empty, when the first row's stored value exceeds flag, or on
     * any error. If every row fails to decrypt, a result still comes back with an empty array, a
     * count of 0 and the ids of those rows.
     */
    public QueryResult queryEvents(int flag) {
        Cursor cursor = null;
        try {
            cursor = dbHelper.getReadableDatabase().query(
                Base64DecryptUtils.decrypt(new byte[]{}, 220), null, null, null, null, null,
                Base64DecryptUtils.decrypt(new byte[]{}, 43)
            );
            int indexId = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 246));
            int indexEvent = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 104));
            cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 164));
            cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 192));
            int indexTime = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 249));
            int indexContent = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 190));
            int indexPriority = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 16));

            JSONArray eventJsonArray = new JSONArray();
            ArrayList<Long> ids = new ArrayList<>();
            int totalCount = 0;
            int totalSize = 0;
            boolean isFirstOne = true;
            while (cursor.moveToNext()) {
                long id = cursor.getLong(indexId);
                cursor.getLong(indexPriority);
                cursor.getString(indexEvent);
                byte[] bytes = cursor.getBlob(indexContent);
                // Only the first row in query order is checked against flag; later rows are not
                // compared inside the loop.
                if (isFirstOne) {
                    isFirstOne = false;
                    int newFlag = cursor.getInt(indexTime);
                    if (newFlag > flag) {
                        // 首条记录的 flag 大于传入的 flag 时不返回数据
                        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 121),
                                HexDecryptUtils.decrypt(new byte[]{}, 243) + flag
                                + Base64DecryptUtils.decrypt(new byte[]{}, 92) + newFlag);
                        return null;
                    }
                }
                String content;
                try {
                    // Decryption or JSON parsing failures fall through to the catch below.
                    content = bytes != null ? decrypt(bytes) : null;
                    JSONObject eventJson = new JSONObject(content);
                    eventJsonArray.put(eventJson);
                    ids.add(id);
                    totalCount++;
                } catch (Exception e) {
                    Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 231),
                            HexDecryptUtils.decrypt(new byte[]{}, 97), e);
                    // 读不出的记录跳过，并随本批一起删除
                    ids.add(id);
                    continue;
                }
                // Size is counted in characters of the decrypted text, not bytes; skipped rows add
                // nothing.
                totalSize += content.length();
                if (totalSize >= MAX_TOTAL_SIZE) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 166),
                            HexDecryptUtils.decrypt(new byte[]{}, 184) + totalSize);
                    break;
                }
            }
            if (ids.size() > 0) {
                boolean sequential;
                // After the last row the whole table was read. Otherwise the loop broke on the
                // size cap and the cursor still sits on the row that crossed it.
                if (cursor.isAfterLast()) {
                    Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 147),
                            Base64DecryptUtils.decrypt(new byte[]{}, 88));
                    sequential = true;
                } else {
                    // Compares that last included row's value with flag; with flag 5 and a value
                    // of 7 this is true.
                    sequential = cursor.getInt(indexTime) > flag;
                }
                return new QueryResult(eventJsonArray, totalCount, ids, sequential);
            }
            return null;
        } catch (SQLiteBlobTooBigException blobTooBigException) {
            // 记录过大无法读取时清空整张表
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 99),
                    HexDecryptUtils.decrypt(new byte[]{}, 70), blobTooBigException);
            // After the table is cleared, the method falls through and returns null.
            clearAll();
        } catch (Exception e) {
            // Other errors are logged only at debug level and the method returns null.
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 201), "", e);
        } finally {
            // Runs on every exit path, including the early return for the first-row check.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public void scheduleInit() {
        WorkerHandler.post(new CleanupTask(this));
    }

    /**
     * Builds a where clause from a fixed prefix, the first id, each later id after a separator,
     * and a closing suffix, then deletes the matching rows.
     */
    public int deleteByIds(ArrayList<Long> ids) {
        synchronized (dbHelper) {
            // Null or empty input returns 0 without opening the database.
            if (ids == null || ids.size() == 0) {
                return 0;
            }
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Only a capacity hint sized from the first id's digits; ids [1234, 5678, 9] give
                // 16 + 5 * 3 = 31, and the builder grows if longer ids follow.
                StringBuilder builder = new StringBuilder(16 + (1 + Long.toString(ids.get(0)).length()) * ids.size());
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 196));
                builder.append(HexDecryptUtils.decrypt(new byte[]{}, 46));
                builder.append(ids.get(0));
                for (int index = 1, size = ids.size(); index < size; index++) {
                    builder.append(HexDecryptUtils.decrypt(new byte[]{}, 151));
                    builder.append(ids.get(index));
                }
                builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 97));
                int rows = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 147), builder.toString(), null);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 177),
                        Base64DecryptUtils.decrypt(new byte[]{}, 161) + rows);
                long count = EventDatabase.getInstance().count();
                // Re-enables the flag only when no rows remain after this delete.
                ConfigUtils.setEnabled(count == 0);
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 141),
                        HexDecryptUtils.decrypt(new byte[]{}, 27) + count);
                return rows;
            } catch (Exception e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 128),
                        Base64DecryptUtils.decrypt(new byte[]{}, 228) + e);
                return 0;
            }
        }
    }

    /**
     * Called from queryEvents when a row is too large for the cursor; it deletes every row, and
     * errors are only printed.
     */
    private void clearAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete(Base64DecryptUtils.decrypt(new byte[]{}, 71), null, null);
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 86),
                    Base64DecryptUtils.decrypt(new byte[]{}, 84));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long count() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(),
                Base64DecryptUtils.decrypt(new byte[]{}, 106));
    }

    /**
     * Key bytes come from the hex string of Base64Codec.getKey(), and decrypt derives them the
     * same way, so the two must change together. getBytes and new String use the platform default
     * charset.
     */
    public static byte[] encrypt(String string) {
        String encodedStr = DigestUtils.toHexString(Base64Codec.getKey(), true);
        return CryptoUtils.encryptBytes(string.getBytes(), encodedStr.getBytes());
    }

    public static String decrypt(byte[] bytes) {
        String encodedStr = DigestUtils.toHexString(Base64Codec.getKey(), true);
        byte[] decrypt = CryptoUtils.decryptBytes(bytes, encodedStr.getBytes());
        return new String(decrypt);
    }


    /**
     * Opens the named database at version 1, and onCreate runs one stored SQL statement. The null
     * name constants here are not read by the shown code; the table and column names come from
     * decrypted strings.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        private static final int DATABASE_VERSION = 1;
        private static final String TABLE_NAME = null;
        public static final String KEY_ID = null;
        public static final String KEY_DATA = null;
        public static final String KEY_TIME = null;
        public static final String KEY_TYPE = null;
        public static final String KEY_EVENT = null;
        public static final String KEY_CONTENT = null;
        public static final String KEY_FLAG = null;
        public static final String KEY_PRIORITY = null;
        public static final String KEY_EXTRA = null;

        public DatabaseHelper(Context context) {
            super(context, HexDecryptUtils.decrypt(new byte[]{}, 188), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 160));
        }

        /**
         * Left empty, so raising DATABASE_VERSION would keep existing tables unchanged.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
