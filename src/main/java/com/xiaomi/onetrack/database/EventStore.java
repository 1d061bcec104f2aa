/*
 * Keeps tracked events in a local SQLite table and hands them out in batches. One EventStore
 * instance, built lazily, owns one DatabaseHelper. Every method that touches the database, except
 * getRowCount and clearAll, locks on that helper, so inserts, batch loads, deletions and status
 * updates run one at a time. Each row's state works as a retry count: isRetryAllowed turns it into
 * a wait before loadBatch will return the row again, and deleteByStatus removes rows matched by a
 * selection bound to 4. Construction posts one background task, and loadAsync posts another that
 * carries a caller's callback.
 */
package com.xiaomi.onetrack.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteBlobTooBigException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigUtils;
import com.xiaomi.onetrack.database.thread.BackgroundHandler;
import com.xiaomi.onetrack.database.model.EventRecord;
import com.xiaomi.onetrack.upload.EventBatch;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.event.EventPayload;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;

public class EventStore {
    private static final String TAG = null;
    private final DatabaseHelper dbHelper;
    /**
     * Same value as the literal 4 that isRetryAllowed and deleteByStatus use as the state limit.
     */
    private static final int MAX_RETRY_COUNT = 4;
    private static final int EXPIRE_TIME = 300;
    private static final int MAX_SIZE_BYTES = 204800;
    private static final int RETENTION_DAYS = 7;
    /**
     * Same value as the literal 100 that caps how many records loadBatch collects.
     */
    private static final int MAX_BATCH_SIZE = 100;
    private static final String TABLE_NAME = null;
    /**
     * Set once by initialize; getInstance reads it without locking and falls back to initialize
     * while it is still null.
     */
    private static EventStore instance;

    /**
     * No database is opened here, because SQLiteOpenHelper connects only on the first
     * getWritableDatabase or getReadableDatabase call. The OldRecordCleaner task is posted last,
     * so it runs on the background handler after the helper exists.
     */
    private EventStore() {
        Context appContext = AppContext.getContext();
        dbHelper = new DatabaseHelper(appContext);
        scheduleInit();
    }

    public static EventStore getInstance() {
        if (instance == null) {
            initialize(AppContext.getContext());
        }

        return instance;
    }

    /**
     * The context argument is not read; the store always takes its context from AppContext. The
     * second null check inside the class lock stops two threads that both saw null from each
     * building an instance.
     */
    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (EventStore.class) {
                if (instance == null) {
                    instance = new EventStore();
                }
            }
        }
    }

    /**
     * Queues a CallbackTask holding this store and the callback on the background handler. If
     * posting throws, the error is logged and swallowed, so the callback may never run.
     */
    public void loadAsync(EventPayload callBack) {
        try {
            BackgroundHandler.post(new CallbackTask(this, callBack));
        } catch (Throwable throwable) {
            Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 48), Base64DecryptUtils.decrypt(new byte[]{}, 239) + throwable.getMessage());
        }

    }

    /**
     * Returns the row id from SQLiteDatabase.insert, or -1 when the record fails isValid, when
     * insert itself reports failure, or when anything throws. Holding the helper lock keeps the
     * insert from interleaving with batch loads and deletions.
     */
    private long doInsert(EventRecord record) {
        synchronized (dbHelper) {
            try {
                if (!record.isValid()) {
                    Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 218), HexDecryptUtils.decrypt(new byte[]{}, 14) + record.getEventName());
                    return -1L;
                } else {
                    SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // Five columns are filled. No id or state value is put, so those columns take
                    // whatever the table definition gives them.
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 140), record.getAppId());
                    values.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), record.getSource());
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 95), record.getEventName());
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 164), record.getTimestamp());
                    values.put(HexDecryptUtils.decrypt(new byte[]{}, 142), record.getContent());
                    long insert = writableDatabase.insert(Base64DecryptUtils.decrypt(new byte[]{}, 112), null, values);
                    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 123) + insert);
                    // Counting rows costs an extra query, so it runs only when Logger2.DEBUG is
                    // set.
                    if (Logger2.DEBUG) {
                        Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 107), Base64DecryptUtils.decrypt(new byte[]{}, 82) + getRowCount());
                    }

                    return insert;
                }
            } catch (Throwable throwable) {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 154), HexDecryptUtils.decrypt(new byte[]{}, 128) + throwable.getMessage());
                return -1L;
            }
        }
    }

    /**
     * Deletes every row, since both the where clause and its arguments are null. It takes no lock
     * itself; its only caller here, loadBatch, already holds the helper lock. Errors are printed,
     * not rethrown.
     */
    private void clearAll() {
        try {
            SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
            writableDatabase.delete(HexDecryptUtils.decrypt(new byte[]{}, 159), null, null);
            Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 174), HexDecryptUtils.decrypt(new byte[]{}, 113));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Scans the whole table in the query's sort order and collects up to 100 rows that
     * isRetryAllowed lets through. Rows it refuses are skipped without stopping the scan. Returns
     * null when the query fails, and also after a blob-too-big error, which wipes the table.
     */
    public EventBatch loadBatch() {
        synchronized (dbHelper) {
            Cursor cursor = null;
            EventBatch batch = null;

            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                cursor = db.query(Base64DecryptUtils.decrypt(new byte[]{}, 242), null, null, null, null, null, Base64DecryptUtils.decrypt(new byte[]{}, 136));
                int idColumnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 81));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 63));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 250));
                cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 238));
                int timestampColumnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 193));
                int categoryColumnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 138));
                int stateColumnIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 201));
                ArrayList records = new ArrayList();
                int count = 0;
                long currentTime = System.currentTimeMillis();

                while (cursor.moveToNext()) {
                    long timestamp = cursor.getLong(timestampColumnIndex);
                    int state = cursor.getInt(stateColumnIndex);
                    // The state is passed as the retry count and the row timestamp as the last
                    // attempt. For example, a row with state 2 is skipped until getInterval(1) has
                    // passed since its timestamp.
                    if (isRetryAllowed(currentTime, timestamp, state)) {
                        int id = cursor.getInt(idColumnIndex);
                        String value = cursor.getString(categoryColumnIndex);
                        EventRecord record = new EventRecord();
                        // The category column's value is stored as the appId, and the row id as
                        // the type.
                        record.setAppId(value);
                        record.setType(id);
                        record.setTimestamp(timestamp);
                        record.setState(state);
                        records.add(record);
                        ++count;
                        // On the 100th match the loop breaks while the cursor still sits on that
                        // row.
                        if (count >= 100) {
                            break;
                        }
                    }
                }

                boolean hasMore = false;
                if (records.size() > 0) {
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{21, 113, 60, 83, 61, 84, 32, 79, 61, 112, 17, 127, 30, 121, 28, 110}, 84), HexDecryptUtils.decrypt(new byte[]{}, 244) + records.size());
                    // hasMore shows how the loop ended, not how many rows remain. When moveToNext
                    // returns false, the cursor ends after the last row and hasMore is false. When
                    // the loop breaks at the 100 cap, the cursor is still on a row and hasMore is
                    // true.
                    hasMore = !cursor.isAfterLast();
                    if (!hasMore) {
                        Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 250), Base64DecryptUtils.decrypt(new byte[]{}, 189));
                    }
                }

                // With no qualifying rows hasMore stays false, so the batch gets count 0, an empty
                // list and true.
                batch = new EventBatch(count, records, !hasMore);
            } catch (SQLiteBlobTooBigException e) {
                Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 166), e);
                this.clearAll();
            } catch (Exception e) {
                Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 220), "", e);
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return batch;
        }
    }

    /**
     * Example with now 10000 and lastAttempt 4000: retryCount 0 passes at once; retryCount 3
     * passes only if getInterval(2) is at most 6000; retryCount 4 or more never passes. Math.abs
     * makes a timestamp 6000 after now count the same as one 6000 before it.
     */
    public boolean isRetryAllowed(long now, long lastAttempt, int retryCount) {
        if (retryCount <= 0) {
            return true;
        } else if (retryCount < 4) {
            int waitTime = ConfigUtils.getInterval(retryCount - 1);
            return Math.abs(now - lastAttempt) >= waitTime;
        } else {
            return false;
        }
    }

    /**
     * Removes rows whose id is in the list, using one where clause built from a prefix, the ids
     * joined by a separator, and a suffix. Returns the number deleted, or 0 for a null or empty
     * list or on any exception.
     */
    public int deleteByIds(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            if (ids != null && ids.size() != 0) {
                try {
                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The capacity assumes each id is as long as the first one plus one separator
                    // character, plus 16 for the fixed text. Three ids starting with 42 give 3 * 3
                    // + 16 = 25. It is only a starting size; the builder grows if later ids are
                    // longer.
                    StringBuilder whereClause = new StringBuilder(ids.size() * (Long.toString(ids.get(0)).length() + 1) + 16);
                    whereClause.append(HexDecryptUtils.decrypt(new byte[]{}, 153)).append(Base64DecryptUtils.decrypt(new byte[]{}, 76)).append(ids.get(0));

                    for (int i = 1; i < ids.size(); ++i) {
                        // Ids are Integers, so their text holds only digits and possibly a minus
                        // sign.
                        whereClause.append(HexDecryptUtils.decrypt(new byte[]{}, 98)).append(ids.get(i));
                    }

                    whereClause.append(Base64DecryptUtils.decrypt(new byte[]{}, 26));
                    int deleted = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 158), whereClause.toString(), null);
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{54, 82, 31, 112, 30, 119, 3, 108, 30, 83, 50, 92, 61, 90, 63, 77}, 119), Base64DecryptUtils.decrypt(new byte[]{}, 243) + deleted);
                    if (Logger2.DEBUG) {
                        Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 10) + getRowCount());
                    }

                    return deleted;
                } catch (Exception e) {
                    Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 247), HexDecryptUtils.decrypt(new byte[]{}, 253) + e);
                    return 0;
                }
            } else {
                return 0;
            }
        }
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries and takes no lock. Inside this class it is
     * only called while the helper lock is already held.
     */
    public long getRowCount() {
        return DatabaseUtils.queryNumEntries(dbHelper.getReadableDatabase(), HexDecryptUtils.decrypt(new byte[]{}, 92));
    }

    /**
     * The query only checks whether any row matches the selection bound to 4. If one does, the
     * delete reuses the same selection and argument, and it is skipped when none match.
     */
    public void deleteByStatus() {
        synchronized (dbHelper) {
            Cursor cursor = null;

            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                String selection = Base64DecryptUtils.decrypt(new byte[]{}, 100);
                // The argument is 4, the state at which isRetryAllowed stops letting a row
                // through.
                String[] selectionArgs = new String[]{Long.toString(4L)};
                cursor = db.query(HexDecryptUtils.decrypt(new byte[]{}, 170), new String[0], selection, selectionArgs, null, null, HexDecryptUtils.decrypt(new byte[]{}, 150));
                if (cursor.getCount() != 0) {
                    int deleted = db.delete(HexDecryptUtils.decrypt(new byte[]{}, 87), selection, selectionArgs);
                    Logger2.i(HexDecryptUtils.decrypt(new byte[]{-78, -42, -101, -12, -102, -13, -121, -24, -102, -41, -74, -40, -71, -34, -69, -55}, 243), HexDecryptUtils.decrypt(new byte[]{}, 123) + deleted);
                }

                if (Logger2.DEBUG) {
                    Logger2.i(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 94) + getRowCount());
                }
            } catch (Exception e) {
                Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 64) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

        }
    }

    /**
     * Runs one formatted SQL statement per id inside a single transaction. If any statement
     * throws, setTransactionSuccessful is skipped and endTransaction rolls every update back. The
     * database is closed afterwards, and the helper reopens it on its next get call.
     */
    public void updateStatus(ArrayList<Integer> ids) {
        synchronized (dbHelper) {
            try {
                if (ids != null && ids.size() > 0) {
                    Base64DecryptUtils.decrypt(new byte[]{}, 93);
                    SQLiteDatabase db = null;
                    // Selects the message logged when closing the transaction fails
                    boolean updateFailed = false;

                    try {
                        try {
                            db = dbHelper.getWritableDatabase();
                            db.beginTransaction();

                            for (Integer idValue : ids) {
                                int id = idValue;
                                // The format string is filled with four text pieces and the
                                // current id, once per row.
                                db.execSQL(String.format(Base64DecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 219), HexDecryptUtils.decrypt(new byte[]{}, 13), HexDecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 250), id));
                            }

                            db.setTransactionSuccessful();
                        } catch (Exception e) {
                            updateFailed = true;
                            Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 103) + e.getMessage());
                        }
                    } catch (Throwable error) {
                        if (db != null) {
                            try {
                                db.endTransaction();
                                db.close();
                            } catch (Exception e) {
                                Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 22) + e.getMessage());
                            }
                        }

                        throw error;
                    }

                    // Normal path: ends the transaction, which commits only if every statement
                    // ran, then closes the database.
                    if (db != null) {
                        try {
                            db.endTransaction();
                            db.close();
                        } catch (Exception e) {
                            if (updateFailed) {
                                Logger2.w(HexDecryptUtils.decrypt(new byte[]{61, 89, 20, 123, 21, 124, 8, 103, 21, 88, 57, 87, 54, 81, 52, 70}, 124), HexDecryptUtils.decrypt(new byte[]{}, 123) + e.getMessage());
                            } else {
                                Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 239) + e.getMessage());
                            }
                        }
                    }

                }
            } catch (Throwable throwable) {
                Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 70) + throwable.getMessage());
            }

        }
    }

    /**
     * Static bridge to the private doInsert, letting other classes insert through a given store.
     */
    public static long insert(EventStore eventStore, EventRecord record) {
        return eventStore.doInsert(record);
    }

    /**
     * Returns the same helper object that the store's methods use as their lock.
     */
    public static DatabaseHelper getDbHelper( EventStore eventStore) {
        return eventStore.dbHelper;
    }

    /**
     * Called from the constructor; each call queues one more OldRecordCleaner on the background
     * handler.
     */
    public void scheduleInit() {
        BackgroundHandler.post(new OldRecordCleaner(this));
    }

    /**
     * SQLiteOpenHelper at version 1: onCreate runs its single statement when the database file is
     * first created. Because the version constant never changes, onUpgrade is never invoked.
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {
        public static final String COLUMN_ID = null;
        public static final String COLUMN_CATEGORY = null;
        public static final String COLUMN_APPID = null;
        public static final String COLUMN_TIMESTAMP = null;
        public static final String COLUMN_STATUS = null;
        public static final String COLUMN_EVENT = null;
        public static final String COLUMN_PRIORITY = null;
        public static final String COLUMN_DATA = null;
        public static final String TABLE_NAME = null;
        private static final int DATABASE_VERSION = 1;
        private static final String DATABASE_NAME = null;

        public DatabaseHelper(Context context) {
            // The cursor factory argument is null, so queries use the default cursor.
            super(context, Base64DecryptUtils.decrypt(new byte[]{}, 23), null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = HexDecryptUtils.decrypt(new byte[]{}, 172);
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
