package app.system;

import android.app.Activity;
import android.content.Context;

import app.ad.ProtocolConsent;
import app.bootstrap.MainController;

public final class AppUtils {
    private AppUtils() {
    }

    /** The user agreed to the protocol dialog. */
    public static boolean isReady() {
        Context context = MainController.getInstance().getAppContext();
        return context != null && ProtocolConsent.getInstance(context).preferences.getBoolean("agreed", false);
    }

    /** Ends the activities of the task and the process. */
    public static void killAppProcesses(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
