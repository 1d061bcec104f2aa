// Stand-in for the security SDK's counter store: a count kept in the app's preferences.
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.content.SharedPreferences;

public final class CounterStore {
    private static CounterStore instance;

    private final SharedPreferences prefs;

    private CounterStore(Context context) {
        prefs = context.getSharedPreferences("pgl_counter", Context.MODE_PRIVATE);
    }

    public static synchronized CounterStore getInstance(Context context) {
        if (instance == null) {
            instance = new CounterStore(context);
        }
        return instance;
    }

    public int getCount() {
        return prefs.getInt("count", 0);
    }
}
