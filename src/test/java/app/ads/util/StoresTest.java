/*
 * Exercises the app's key-value stores under Robolectric: SharedPrefsUtils over Android shared
 * preferences, PrefsStore over MMKV, LaunchTimer on top of PrefsStore, and SettingsStore's
 * numbered slots. Each test writes through one call and reads back through another, so the keys
 * built on the way in must match those built on the way out.
 */
package app.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import app.store.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sharedPrefsUtilsKeepsValuesUnderJoinedKeys() {
        // The static prefs are reset first so that init binds to this context even if an earlier
        // test already set them.
        SharedPrefsUtils.prefs = null;
        SharedPrefsUtils.init(context);
        // Values are stored under a prefix plus a name. Reading back with the same pair must give
        // the same value, even when the name is a URL.
        SharedPrefsUtils.putString2("dl_", "http://x/a.apk", "/sdcard/a.apk");
        SharedPrefsUtils.putLong2("t_", "k", 42L);
        assertEquals("/sdcard/a.apk", SharedPrefsUtils.getString("dl_", "http://x/a.apk", ""));
        assertEquals(42L, SharedPrefsUtils.getLong("t_", "k", 0L));
        assertTrue(SharedPrefsUtils.contains("t_", "k"));
        assertFalse(SharedPrefsUtils.contains("t_", "missing"));
        // A missing key returns the caller's default.
        assertEquals(7, SharedPrefsUtils.getInt("t_", "missing", 7));

        HashMap<String, HashMap<String, String>> maps = new HashMap<>();
        HashMap<String, String> inner = new HashMap<>();
        inner.put("a", "1");
        maps.put("g", inner);
        // A map of maps is stored under one key and rebuilt whole on read.
        SharedPrefsUtils.putMap("maps", maps);
        assertEquals("1", SharedPrefsUtils.getMapOfMaps("maps").get("g").get("a"));
    }

    @Test
    public void prefsStoreReadsBackAfterANewStoreInstance() {
        PrefsStore.putString("name", "v1");
        PrefsStore.putInt("count", 3);
        PrefsStore.putBoolean("flag", true);
        // every call opens the store anew, as MMKV.mmkvWithID does
        assertEquals("v1", PrefsStore.getString("name", ""));
        assertEquals(3, PrefsStore.getInt("count", 0));
        assertTrue(PrefsStore.getBoolean("flag", false));
        assertEquals(9L, PrefsStore.getLong("absent", 9L));
        PrefsStore.remove("name");
        assertFalse(PrefsStore.contains("name"));
        // clear removes every key, not only the ones removed by name.
        PrefsStore.clear();
        assertFalse(PrefsStore.contains("count"));
    }

    @Test
    public void launchTimerRecordsFirstLaunchAndSession() throws Exception {
        // its keys are hidden strings (all empty here), so start from an empty store
        PrefsStore.clear();
        LaunchTimer timer = LaunchTimer.getTimer();
        long before = System.currentTimeMillis();
        // init on an empty store records the current time as the first launch and starts the
        // session at that same instant.
        timer.init();
        assertTrue(timer.firstLaunchTime >= before);
        assertEquals(timer.firstLaunchTime, timer.sessionStart);
        assertEquals(0, timer.getElapsedSeconds());
        // Moving sessionStart back 5000 ms gives 5 elapsed seconds, while getElapsedMillis counts
        // from firstLaunchTime, moved back 60000 ms.
        timer.sessionStart -= 5000;
        timer.firstLaunchTime -= 60000;
        assertEquals(5, timer.getElapsedSeconds());
        assertTrue(timer.getElapsedMillis() >= 60000);
        // A session start in the future would give a negative span, which comes back as 0.
        timer.sessionStart = Long.MAX_VALUE;
        assertEquals(0, timer.getElapsedSeconds());
    }

    @Test
    public void settingsStoreSlots() {
        // Slot 12 holds an int and slot 19 holds bytes; 0xab reads back as the signed byte -85.
        SettingsStore.saveInt(12, 5);
        assertEquals(5, SettingsStore.loadInt(12));
        SettingsStore.saveBytes(19, new byte[]{1, (byte) 0xab, 127});
        assertEquals("[1, -85, 127]", java.util.Arrays.toString(SettingsStore.loadBytes(19)));
        // slots it does not know are neither written nor read
        SettingsStore.saveInt(99, 8);
        // For an unknown slot, loadInt gives 0 and loadBytes gives an empty array rather than
        // null.
        assertEquals(0, SettingsStore.loadInt(99));
        assertEquals(0, SettingsStore.loadBytes(99).length);
    }
}
