// Stand-in for the security SDK's log sink: writes to logcat.
package ms.bz.bd.c.Pgl;

import android.util.Log;

public final class LogWriter {
    private LogWriter() {
    }

    public static void write(String message) {
        Log.i("Pgl", String.valueOf(message));
    }
}
