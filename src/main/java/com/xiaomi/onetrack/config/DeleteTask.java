/*
 * Deletes the config rows matching one key from the database of the given ConfigManager2, passing
 * rowKey as the bound argument of the where clause. Any failure, including opening the database,
 * is printed and swallowed, so callers get no signal.
 */
package com.xiaomi.onetrack.config;

import android.database.sqlite.SQLiteDatabase;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class DeleteTask implements Runnable {

    public final String rowKey;
    public final ConfigManager2 manager;

    public DeleteTask(ConfigManager2 manager, String key) {
        this.manager = manager;
        this.rowKey = key;
    }

    @Override
    public void run() {
        try {
            SQLiteDatabase db = ConfigManager2.getDbHelper(manager).getWritableDatabase();
            String WHERE =
                    Base64DecryptUtils.decrypt(new byte[]{}, 120);
            db.delete(
                    Base64DecryptUtils.decrypt(new byte[]{}, 240),
                    WHERE,
                    new String[]{rowKey});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
