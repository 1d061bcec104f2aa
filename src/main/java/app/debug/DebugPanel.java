/*
 * Starts the debug settings activity by class name. FLAG_ACTIVITY_NEW_TASK allows a non-Activity
 * context to start it.
 */
package app.debug;

import android.content.Context;
import android.content.Intent;

/** Opens the debug settings screen. */
public class DebugPanel {
    public static void open(Context context) {
        Intent intent = new Intent().setClassName(context, "com.quatetia.settings.DebugSettingsActivity");
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
