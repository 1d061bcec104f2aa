/*
 * Deletes stored event rows selected against a cutoff time of midnight seven days ago. The whole
 * pass holds the lock of the store's database helper. It queries with the selection first and
 * deletes with the same selection and argument only when that query found rows. It then logs the
 * table size when debug logging is on.
 */
package com.xiaomi.onetrack.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class OldRecordCleaner implements Runnable {
    public final EventStore store;

    public OldRecordCleaner(EventStore store) {
        this.store = store;
    }

    @Override
    public void run() {
        // Other code that synchronizes on the same helper object cannot run in the middle of this
        // pass.
        synchronized (EventStore.getDbHelper(this.store)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase writableDatabase = EventStore.getDbHelper(this.store).getWritableDatabase();
                // Midnight seven days ago
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(System.currentTimeMillis());
                // Field 6 is DAY_OF_YEAR, and the lenient default calendar rolls negative days
                // into the previous year; for example, 3 January becomes day -4, which is 27
                // December of the year before.
                instance.set(6, instance.get(6) - 7);
                // Fields 11 to 13 zero the hour, minute and second, while milliseconds keep their
                // current value.
                instance.set(11, 0);
                instance.set(12, 0);
                instance.set(13, 0);
                long timeInMillis = instance.getTimeInMillis();
                String decrypt = HexDecryptUtils.decrypt(new byte[0], 148);
                String[] strArr = {Long.toString(timeInMillis)};
                cursor = writableDatabase.query( Base64DecryptUtils.decrypt(new byte[0], 61), new String[0], decrypt, strArr, null, null,  Base64DecryptUtils.decrypt(new byte[0], 216));
                // An empty match skips both the delete and its log line.
                if (cursor.getCount() != 0) {
                    int delete = writableDatabase.delete(HexDecryptUtils.decrypt(new byte[0], 62), decrypt, strArr);
                    Logger2.debug( Base64DecryptUtils.decrypt(new byte[0], 173), HexDecryptUtils.decrypt(new byte[0], 106) + delete);
                }
                if (Logger2.debugEnabled) {
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[0], 90), Base64DecryptUtils.decrypt(new byte[0], 135) + this.store.getRowCount());
                }
            } catch (Exception e) {
                Logger2.warn( Base64DecryptUtils.decrypt(new byte[0], 158),  Base64DecryptUtils.decrypt(new byte[0], 1) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
