/*
 * Keeps key-value settings in one MMKV store, reached through static typed getters and setters
 * that each look the store up by storeId. init must run first: it starts MMKV if no root directory
 * is set yet, and on its first call it runs a one-time migration into this store. The migration
 * either copies one int from the default MMKV instance or imports a SharedPreferences file, then
 * sets a flag so later launches skip it.
 */
package app.ads.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.tencent.mmkv.MMKV;

public final class PrefsStore {
    /**
     * Built once at class load by running decodeBytes on a literal, and used as the MMKV instance
     * ID.
     */
    private static final String storeId = new String(decodeBytes(new byte[]{}, Integer.valueOf(29)));
    private static boolean initialized;

    private PrefsStore() {
    }

    private static void migrateLegacyPrefs(Context context) {
        // The migration runs only while the int under the first key is still 0 and the done flag
        // is unset.
        if (getInt(HexDecryptUtils.decrypt(new byte[]{}, 154), 0) == 0
                && !getBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 160), false)) {
            // If the default instance holds 0 under this key, one int is copied across (0 when
            // absent); otherwise every entry of a private-mode SharedPreferences file is imported.
            if (MMKV.defaultMMKV().getInt(HexDecryptUtils.decrypt(new byte[]{}, 25), 0) == 0) {
                int value = MMKV.defaultMMKV().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 225), 0);
                putInt(HexDecryptUtils.decrypt(new byte[]{}, 35), value);
            } else {
                SharedPreferences sharedPreferences = context.getSharedPreferences(Base64DecryptUtils.decrypt(new byte[]{}, 250), 0);
                getMMKV().importFromSharedPreferences(sharedPreferences);
            }
            // Setting this flag stops repeated init calls on later launches from importing again.
            putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 217), true);
        }
    }

    // Undoes the chained XOR applied to the obfuscated bytes, in place.
    private static byte[] decodeBytes(byte[] data, Integer key) {
        // Empty input is returned unchanged, so data[0] below always exists.
        if (data.length == 0) {
            return data;
        }
        // Walking from the end lets each byte be XORed with its predecessor while that predecessor
        // is still encoded; for {a,b,c} the result is {key^a, b^a, c^b}.
        for (int i = data.length - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        byte first = data[0];
        // Only the low 8 bits of key count, and the array passed in is changed in place.
        data[0] = (byte) (key.byteValue() ^ first);
        return data;
    }

    public static void clear() {
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getMMKV().getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        return getMMKV().getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getMMKV().getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return getMMKV().getLong(key, defaultValue);
    }

    public static MMKV getMMKV() {
        // Mode 2 is MMKV's multi-process mode; MMKV must already be initialized, which init
        // ensures.
        return MMKV.mmkvWithID(storeId, 2);
    }

    public static String getString(String key, String defaultValue) {
        return getMMKV().getString(key, defaultValue);
    }

    public static void init(Context context) {
        if (!initialized) {
            // Skips initialize when MMKV already has a root directory, for example from an earlier
            // start elsewhere in the process.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            migrateLegacyPrefs(context);
        }
        // Only the MMKV setup and migration are guarded by the flag; this call runs on every init.
        LaunchTimer.getTimer().init();
        initialized = true;
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
}
