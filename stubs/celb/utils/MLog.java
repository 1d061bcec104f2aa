// Stand-in for the game framework's logger (celb.utils): logcat.
package celb.utils;

import android.util.Log;

public class MLog {
    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
