/*
 * Opens a one-table configuration database at schema version 1 through SQLiteOpenHelper. onCreate
 * runs a single CREATE statement the first time the file is created, and onUpgrade does nothing.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this would call onUpgrade, which is empty, so an existing table would stay in its
     * old form.
     */
    private static final int dbVersion = 1;

    public static final String TABLE_NAME = null;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_APP_ID = null;
    public static final String COLUMN_CONFIG_ID = null;
    public static final String COLUMN_VERSION = null;
    public static final String COLUMN_CONFIG = null;
    public static final String COLUMN_CREATE_TIME = null;
    public static final String COLUMN_UPDATE_TIME = null;
    private static final String CREATE_TABLE_SQL = null;

    public DatabaseHelper(Context context) {
        super(context, HexDecryptUtils.decrypt(new byte[]{}, 117), null, dbVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Base64DecryptUtils.decrypt(new byte[]{}, 244));
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 9), HexDecryptUtils.decrypt(new byte[]{}, 0));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int dboldversion, int dbnewVersion) {
    }
}
