/*
 * Deletes stored rows older than a cutoff, then sets a ConfigUtils flag from how many events
 * remain. run works out midnight seven days ago and queries with that cutoff as the single where
 * argument. It deletes with the same clause and argument only when the query found rows. The whole
 * run holds the lock on the manager's database helper, so it cannot overlap other code that locks
 * that same object. Any exception is logged and swallowed, and the cursor is closed in finally
 * whenever it was opened.
 */
package com.xiaomi.onetrack.config2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config.ConfigUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.Calendar;

public class CleanupTask implements Runnable {

    /**
     * Gives access to the database helper, which is both the lock and the source of the writable
     * database.
     */
    public final EventDatabase manager;

    /**
     * 初始化.
     */
    public CleanupTask(EventDatabase manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // The same helper object is locked and then used for the database, so the query, the
        // delete and the count all run under one lock.
        synchronized (EventDatabase.getDbHelper(this.manager)) {
            Cursor cursor = null;
            try {
                SQLiteDatabase database = EventDatabase.getDbHelper(this.manager)
                        .getWritableDatabase();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // 计算7天前当天零点的时间
                calendar.set(Calendar.DAY_OF_YEAR,
                        calendar.get(Calendar.DAY_OF_YEAR) - 7);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // MILLISECOND is not reset, so the cutoff keeps the current millisecond (0 to 999)
                // past midnight.
                long millis = calendar.getTimeInMillis();
                String whereClause = HexDecryptUtils.decrypt(new byte[]{}, 207);
                // The cutoff goes in as a bound string argument, and the delete below reuses both
                // the clause and this argument.
                String[] whereArgs = {
                        Long.toString(millis)
                };
                cursor = database.query(Base64DecryptUtils.decrypt(new byte[]{}, 65),
                        new String[]{}, whereClause, whereArgs, null, null,
                        HexDecryptUtils.decrypt(new byte[]{}, 29));
                // The query only serves as a check for matching rows, so an empty result skips the
                // delete and its log line.
                if (cursor.getCount() != 0) {
                    // delete件数が０の場合、処理不要
                    int count = database
                            .delete(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                                    whereClause, whereArgs);
                    Logger2.info(HexDecryptUtils.decrypt(new byte[]{-98, -24, -115, -29, -105, -38,
                                    -69, -43, -76, -45, -74, -60}, 219),
                            Base64DecryptUtils.decrypt(new byte[]{}, 87) + count);
                }
                // The count comes from the EventDatabase singleton, not this.manager; zero events
                // left enables ConfigUtils and any remaining events disable it.
                long eventCount = EventDatabase.getInstance().count();
                ConfigUtils.setEnabled(eventCount == 0);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 177),
                        Base64DecryptUtils.decrypt(new byte[]{}, 145) + eventCount);
            } catch (Exception e) {
                Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 162),
                        HexDecryptUtils.decrypt(new byte[]{}, 231) + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
