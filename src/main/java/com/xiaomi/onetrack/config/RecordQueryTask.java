/*
 * Looks up one cached configuration row by key in the database held by a ConfigManager2 and turns
 * it into a CacheRecord. It implements Callable, so the lookup can be submitted wherever a
 * Callable is accepted. query runs a single-argument selection, maps the first matching row and
 * closes the cursor in a finally block. A null result means either that no row matched or that the
 * query failed, because errors are logged and swallowed rather than thrown.
 */
package com.xiaomi.onetrack.config;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.util.concurrent.Callable;

import org.json.JSONObject;

public class RecordQueryTask implements Callable<CacheRecord> {

    public final ConfigManager2 dbHelper;

    public final String key;

    public RecordQueryTask(ConfigManager2 configManager, String key) {
        this.dbHelper = configManager;
        this.key = key;
    }

    public CacheRecord query() throws Exception {
        Cursor cursor = null;
        CacheRecord record = null;
        // How far the query got decides which message is logged if closing the cursor fails
        boolean finished = false;
        boolean failed = false;
        try {
            // The key goes in as a selection argument, not spliced into the selection text, so
            // quotes in a key cannot change the query.
            cursor = ConfigManager2.getDbHelper(dbHelper).getWritableDatabase()
                    .query(Base64DecryptUtils.decrypt(new byte[]{}, 128), null, Base64DecryptUtils.decrypt(new byte[]{}, 84), new String[]{key}, null, null, null);

            // Column indexes are resolved once by name before any row is read. A missing column
            // gives -1.
            int keyIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 162));
            int extraIndex = cursor.getColumnIndex(HexDecryptUtils.decrypt(new byte[]{}, 244));
            int valueIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 89));
            int timestampIndex = cursor.getColumnIndex(Base64DecryptUtils.decrypt(new byte[]{}, 234));

            // Only the first matching row is read, so duplicates for the same key are ignored.
            // With no row at all, record stays null and null is returned without any error being
            // logged.
            if (cursor.moveToNext()) {
                record = new CacheRecord();
                record.key = cursor.getString(keyIndex);
                String extraString = cursor.getString(extraIndex);
                // A null or empty extra column leaves extra null. A malformed one throws a
                // JSONException, which sends control to the catch and makes the whole query return
                // null.
                if (!TextUtils.isEmpty(extraString)) {
                    record.extra = new JSONObject(extraString);
                }
                // Must run after extra is set, because the limit is computed from the parsed extra
                // object.
                record.limit = ConfigManager2.getPercent(record.extra);
                record.value = cursor.getString(valueIndex);
                record.timestamp = cursor.getLong(timestampIndex);
            }
            finished = true;
        } catch (Exception e) {
            Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 142), e.getMessage());
            failed = true;
            // The finally block still runs after this return, so the cursor is closed on the
            // failure path too.
            return null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    if (failed) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 194));
                    } else if (!finished) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 186));
                    } else if (record != null) {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 98));
                    } else {
                        Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 144));
                    }
                }
            }
        }
        return record;
    }

    @Override
    public CacheRecord call() throws Exception {
        return query();
    }

}
