/*
 * Keeps a process-wide cache of configuration records that are stored in a SQLite database and
 * answers typed lookups from the JSON those records carry. Reads go through getEntry or findItem,
 * which reload a record from the database when it is not cached or has been flagged as stale.
 * Database reads and deletes are posted to WorkerHandler and the calling thread blocks on a
 * FutureTask for the result, while saves are posted without waiting. saveEntries writes a batch in
 * a single transaction and flags each written key as stale, so the next read loads the stored row
 * rather than trusting the cache.
 */
package com.xiaomi.onetrack.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config2.WorkerHandler;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigManager2 {
    private static final String logTag = null;
    /**
     * Serves both as the fallback sample rate and as the upper bound that clampPercent enforces.
     */
    private static final int DEFAULT_PERCENT = 100;
    private DatabaseHelper dbHelper;
    /**
     * Cached records keyed by entry id; only loadEntry adds to it and only removeEntry takes from
     * it.
     */
    private ConcurrentHashMap<String, CacheRecord> entries = new ConcurrentHashMap<>();
    /**
     * Per-entry staleness flag: true after saveEntries writes the key, false after loadEntry
     * refreshes it; a missing flag counts as fresh.
     */
    private ConcurrentHashMap<String, Boolean> dirty = new ConcurrentHashMap<>();

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and the JVM's
     * class initialisation makes that happen once even under concurrent calls.
     */
    public static class InstanceHolder {
        private static final ConfigManager2 INSTANCE = new ConfigManager2();

        private InstanceHolder() {}

        public static ConfigManager2 getInstance() {
            return INSTANCE;
        }
    }

    private ConfigManager2() {
        // The application context must already be available when the singleton is first requested,
        // since the database helper is built from it here.
        Context context = AppContext.getContext();
        dbHelper = new DatabaseHelper(context);
    }

    public static ConfigManager2 getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Fire-and-forget: the caller returns before anything is written, so an immediate read may
     * still see the old cached record.
     */
    public void saveAsync(ArrayList<CacheRecord> entries) {
        WorkerHandler.post(new InsertTask(this, entries));
    }

    public void removeEntry(String entryId) {
        // Wrapping the delete in a FutureTask lets this thread wait for it; get() has no timeout,
        // so the call blocks until the worker runs it.
        FutureTask insertTask = new FutureTask<Object>(new DeleteTask(this, entryId), null);
        WorkerHandler.post(insertTask);
        try {
            insertTask.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The cache entry is dropped only after the wait, so the next read reloads whatever the
        // delete left behind; it is dropped even if the delete threw.
        entries.remove(entryId);
    }

    /**
     * Returns the default both when no matching item exists and when the option is missing or not
     * a boolean, since JSONObject.getBoolean throws in those cases and the catch falls through to
     * the default.
     */
    public boolean getBoolean(String entryId, String groupId, String optionId,
                              boolean defaultValue) {
        try {
            JSONObject item = findItem(entryId, groupId);
            if (item == null) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[0], 153),
                        Base64DecryptUtils.decrypt(new byte[0], 224));
                return defaultValue;
            }
            return item.getBoolean(optionId);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[0], 75),
                    Base64DecryptUtils.decrypt(new byte[0], 127) + e.toString());
        }
        return defaultValue;
    }

    public String getString(String entryId, String groupId, String optionId,
                            String defaultValue) {
        try {
            JSONObject item = findItem(entryId, groupId);
            if (item == null) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[0], 208),
                        HexDecryptUtils.decrypt(new byte[0], 236));
                return defaultValue;
            }
            return item.getString(optionId);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[0], 57),
                    Base64DecryptUtils.decrypt(new byte[0], 119) + e.toString());

        }
        return defaultValue;
    }

    /**
     * JSONObject.getInt coerces numbers, so a stored 3.7 yields 3, and a numeric string "42"
     * yields 42; any non-numeric value lands in the catch and returns the default.
     */
    public int getInt(String entryId, String groupId, String optionId, int defaultValue) {
        try {
            JSONObject item = findItem(entryId, groupId);
            if (item == null) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[0], 119),
                        HexDecryptUtils.decrypt(new byte[0], 69));
                return defaultValue;
            }
            return item.getInt(optionId);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 91),
                    Base64DecryptUtils.decrypt(new byte[0], 12) + e.toString());
        }
        return defaultValue;
    }

    public long getLong(String entryId, String groupId, String optionId,
                        long defaultValue) {
        try {
            JSONObject item = findItem(entryId, groupId);
            if (item == null) {
                Logger2.info(HexDecryptUtils.decrypt(new byte[0], 11),
                        HexDecryptUtils.decrypt(new byte[0], 193));
                return defaultValue;
            }
            return item.getLong(optionId);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[0], 104),
                    Base64DecryptUtils.decrypt(new byte[0], 31) + e.toString());
        }
        return defaultValue;
    }

    public double getDouble(String entryId, String groupId, String optionId,
                            double defaultValue) {
        try {
            JSONObject item = findItem(entryId, groupId);
            if (item == null) {
                Logger2.info(Base64DecryptUtils.decrypt(new byte[0], 102),
                        HexDecryptUtils.decrypt(new byte[0], 148));
                return defaultValue;
            }
            return item.getDouble(optionId);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 64),
                    Base64DecryptUtils.decrypt(new byte[0], 148) + e.toString());
        }
        return defaultValue;
    }

    /**
     * Finds, inside the record's extra JSON, the first element of an array whose group field
     * equals groupId; null means no such record, array or group.
     */
    private JSONObject findItem(String entryId, String groupId) {
        if (TextUtils.isEmpty(entryId) || TextUtils.isEmpty(groupId)) {
            return null;
        }
        try {
            // Precedence reads as "not cached, or (flagged and stale)"; the containsKey test keeps
            // dirty.get from unboxing null for keys never saved.
            if (entries.get(entryId) == null || dirty.containsKey(entryId)
                    && dirty.get(entryId)) {
                loadEntry(entryId);
            }
            CacheRecord dbEntry = entries.get(entryId);
            if (dbEntry != null && dbEntry.extra != null) {
                JSONArray items = dbEntry.extra.optJSONArray(Base64DecryptUtils.decrypt(new byte[0], 162));
                if (items != null) {
                    // The first matching element wins; later elements with the same group id are
                    // never seen.
                    for (int i = 0; i < items.length(); ++i) {
                        JSONObject item = items.getJSONObject(i);
                        if (TextUtils.equals(groupId,
                                item.optString(Base64DecryptUtils.decrypt(new byte[0], 48)))) {
                            if (Logger2.isDebug) {
                                Logger2.info(Base64DecryptUtils.decrypt(new byte[0], 129),
                                        HexDecryptUtils.decrypt(new byte[0], 230) + (item != null ? item.toString() :
                                                ""));
                            }
                            return item;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(Base64DecryptUtils.decrypt(new byte[0], 160),
                    Base64DecryptUtils.decrypt(new byte[0], 98) + e.toString());
        }
        return null;
    }

    /**
     * Blocks the caller for up to five seconds while the worker queries the record. A null result,
     * a timeout or an error leaves the cache and the stale flag untouched, so a previously cached
     * record keeps being served and the next read tries again.
     */
    public void loadEntry(String entryId) {
        FutureTask task = new FutureTask<CacheRecord>(new RecordQueryTask(this, entryId));
        WorkerHandler.post(task);
        try {
            CacheRecord dbEntry = (CacheRecord) task.get(5, TimeUnit.SECONDS);
            if (dbEntry != null) {
                entries.put(entryId, dbEntry);
                // Clearing the flag here is what stops every later read from reloading.
                dirty.put(entryId, false);
                if (Logger2.isDebug) {
                    Logger2.info(Base64DecryptUtils.decrypt(new byte[0], 219),
                            Base64DecryptUtils.decrypt(new byte[0], 128) + entryId
                                    + HexDecryptUtils.decrypt(new byte[0], 189)
                                    + dbEntry.toString());
                }
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 109),
                    Base64DecryptUtils.decrypt(new byte[0], 177) + e.toString());
        }
    }

    /**
     * Returns "" when no record exists, but a record whose value is null yields null.
     */
    public String getContent(String entryId) {
        CacheRecord entry = getEntry(entryId);
        if (entry == null) {
            return "";
        }
        return entry.value;
    }

    /**
     * May return a stale cached record when the reload fails, and null when nothing was ever
     * loaded for the id.
     */
    public CacheRecord getEntry(String entryId) {
        Logger2.info(HexDecryptUtils.decrypt(new byte[0], 87),
                HexDecryptUtils.decrypt(new byte[0], 185) + entryId);
        if (TextUtils.isEmpty(entryId)) {
            return null;
        }
        Logger2.info(Base64DecryptUtils.decrypt(new byte[0], 160),
                Base64DecryptUtils.decrypt(new byte[0], 40) + this.dirty
                        + HexDecryptUtils.decrypt(new byte[0], 58) + this.entries.get(entryId));
        try {
            if (entries.get(entryId) == null || dirty.containsKey(entryId)
                    && dirty.get(entryId)) {
                loadEntry(entryId);
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[0], 148),
                    Base64DecryptUtils.decrypt(new byte[0], 251) + e.getMessage());
        }
        return entries.get(entryId);
    }

    public String getName(String entryId) {
        CacheRecord entry = getEntry(entryId);
        if (entry == null || entry.extra == null) {
            return "";
        }
        // optString yields "" when the key is absent, so a missing name and a missing record look
        // the same to the caller.
        return entry.extra.optString(Base64DecryptUtils.decrypt(new byte[0], 52));
    }

    public int getVersion(String entryId) {
        CacheRecord entry = getEntry(entryId);
        if (entry == null || entry.extra == null) {
            return 0;
        }
        // optInt yields 0 for an absent or non-numeric field, matching the no-record fallback.
        return entry.extra.optInt(Base64DecryptUtils.decrypt(new byte[0], 3));
    }

    /**
     * A missing record, extra or option all mean false; optBoolean also accepts the strings "true"
     * and "false".
     */
    public boolean isEnabled(String entryId, String optionId) {
        try {
            CacheRecord entry = getEntry(entryId);
            if (entry == null || entry.extra == null || !entry.extra.has(optionId)) {
                return false;
            }
            return entry.extra.optBoolean(optionId);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[0], 66),
                    Base64DecryptUtils.decrypt(new byte[0], 84) + e.toString());
        }
        return false;
    }

    /**
     * Out-of-range values snap back to 100 rather than to the nearest bound: 150 gives 100, -5
     * gives 100, 30 stays 30. A null jsonObject throws inside the try and also gives 100.
     */
    private static int clampPercent(JSONObject jsonObject) {
        int percent = DEFAULT_PERCENT;
        try {
            percent = jsonObject.optInt(Base64DecryptUtils.decrypt(new byte[0], 201), DEFAULT_PERCENT);
            if (percent < 0 || percent > DEFAULT_PERCENT) {
                percent = 100;
            }
        } catch (Exception e) {
            Logger2.info(Base64DecryptUtils.decrypt(new byte[0], 10),
                    Base64DecryptUtils.decrypt(new byte[0], 167) + e.getMessage());
        }
        return percent;
    }

    public static int getPercent(JSONObject jsonObject) {
        return clampPercent(jsonObject);
    }

    /**
     * Note that optionId is passed to getInt as the group id, so it selects which item of the
     * record's array is read.
     */
    public long getSampleRate(String entryId, String optionId) {
        if (TextUtils.isEmpty(entryId)) {
            return DEFAULT_PERCENT;
        }
        try {
            // Only a missing entry forces a load here; a stale one is reloaded by findItem inside
            // getInt.
            if (entries.get(entryId) == null) {
                loadEntry(entryId);
            }
            if (entries.get(entryId) != null) {
                // -1 acts as a "not configured" marker, so a stored value of -1 is treated the
                // same as a missing one.
                int percent = getInt(entryId, optionId, HexDecryptUtils.decrypt(new byte[0], 27), -1);
                if (percent == -1) {
                    CacheRecord entry = entries.get(entryId);
                    if (entry != null) {
                        Logger2.info(HexDecryptUtils.decrypt(new byte[0], 249),
                                HexDecryptUtils.decrypt(new byte[0], 213) + entry.limit);
                        // Falls back to the record's own limit field when the item carries no
                        // rate.
                        return entry.limit;
                    }
                }
                Logger2.info(HexDecryptUtils.decrypt(new byte[0], 221),
                        HexDecryptUtils.decrypt(new byte[0], 219) + percent);
                // This value is returned as stored, without clampPercent, so it may lie outside 0
                // to 100.
                return percent;
            }
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[0], 248),
                    Base64DecryptUtils.decrypt(new byte[0], 3) + e.toString());
        }
        Logger2.info(HexDecryptUtils.decrypt(new byte[0], 96),
                Base64DecryptUtils.decrypt(new byte[0], 190));
        // Reached when the id is empty-safe but the record could not be loaded, or when lookup
        // threw.
        return DEFAULT_PERCENT;
    }

    /**
     * Static bridge that gives code outside the instance a way to run the private saveEntries on a
     * given manager.
     */
    public static void persistEntries(ConfigManager2 configManager,
                                      ArrayList arrayList) {
        configManager.saveEntries(arrayList);
    }

    public static DatabaseHelper getDbHelper(ConfigManager2 configManager2) {
        return configManager2.dbHelper;
    }

    /**
     * Upserts every record in one transaction: for each key it counts matching rows, updates if
     * any exist and inserts otherwise.
     */
    private void saveEntries(ArrayList<CacheRecord> entries) {
        SQLiteDatabase db = null;
        boolean failed = false;
        try {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                String selection = HexDecryptUtils.decrypt(new byte[0],77);
                for (CacheRecord entry: entries) {
                    ContentValues values = new ContentValues();
                    values.put(Base64DecryptUtils.decrypt(new byte[0],161), entry.key);
                    values.put(HexDecryptUtils.decrypt(new byte[0],26), entry.timestamp);
                    // Null extra or value is left out of the ContentValues, so an update keeps the
                    // column's old contents and an insert gets the column default.
                    if (entry.extra != null) {
                        values.put(Base64DecryptUtils.decrypt(new byte[0],101), entry.extra.toString());
                    }
                    if (entry.value != null) {
                        values.put(Base64DecryptUtils.decrypt(new byte[0],108), entry.value);
                    }
                    if (DatabaseUtils.queryNumEntries(db, Base64DecryptUtils.decrypt(new byte[0],231), selection,
                            new String[]{entry.key}) > 0) {
                        int update = db.update(HexDecryptUtils.decrypt(new byte[0],106), values, selection,
                                new String[]{entry.key});
                        Logger2.info(Base64DecryptUtils.decrypt(new byte[0],64),
                                Base64DecryptUtils.decrypt(new byte[0],107) + update);
                    } else {
                        // SQLiteDatabase.insert returns -1 on failure instead of throwing, so a
                        // failed insert is only visible in this log line.
                        long insert = db.insert(Base64DecryptUtils.decrypt(new byte[0],214), null, values);
                        Logger2.info(Base64DecryptUtils.decrypt(new byte[0],49),
                                HexDecryptUtils.decrypt(new byte[0],116) + insert);
                    }
                    // Marking the key stale makes the next read reload the row just written
                    // instead of serving the old cached copy.
                    dirty.put(entry.key, true);
                }
                // Reached only if every record was written; without it endTransaction rolls back
                // the whole batch, so one failing record discards all of them.
                db.setTransactionSuccessful();
            } catch (Exception e2) {
                // Keys flagged stale before the failure stay flagged, which only causes an extra
                // reload.
                failed = true;
                Logger2.error(Base64DecryptUtils.decrypt(new byte[0],232),
                        Base64DecryptUtils.decrypt(new byte[0],170), e2);
            }
        } catch (Throwable th) {
            if (db != null) {
                try {
                    db.endTransaction();
                } catch (Exception e4) {
                    Logger2.error(Base64DecryptUtils.decrypt(new byte[0],216),
                            HexDecryptUtils.decrypt(new byte[0],158) + e4);
                }
            }
            throw th;
        }
        // db stays null when getWritableDatabase itself failed, and there is then no transaction
        // to end.
        if (db == null) {
            return;
        }
        try {
            // Commits if marked successful and rolls back otherwise.
            db.endTransaction();
        } catch (Exception e) {
            // each exit path logs with its own message
            if (failed) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[0],46),
                        Base64DecryptUtils.decrypt(new byte[0],118) + e);
            } else {
                Logger2.error(HexDecryptUtils.decrypt(new byte[0],24),
                        HexDecryptUtils.decrypt(new byte[0],103) + e);
            }
        }
    }

}
