package app.sdk.lib.main.dialog.update;

import android.app.Activity;
import android.app.Dialog;

import app.ads.util.MainThreadUtils;

/**
 * The in-app update: what the server said (status and message) and the dialog that offers it.
 */
public class UpdateManager {
    public final UpdateInfo updateInfo;

    public UpdateManager(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public static UpdateInfo getUpdateInfo(UpdateManager manager) {
        return manager.updateInfo;
    }

    /** Offers the update on the activity: the dialog now, or after a short wait when showDialog is false. */
    public void show(Activity activity, UpdateDownload holder, boolean showDialog) {
        MainThreadUtils.runOnMainThread(new UpdateScreenTask(this, showDialog, activity, holder));
    }

    /** Shows the game's own update layout in place of the built-in one. */
    public static void showImageDialog(UpdateManager manager, Activity activity, int layoutId, UpdateDownload holder,
            int status) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setCancelable(status != 1);
        dialog.setContentView(layoutId);
        dialog.show();
    }

    /** The server's answer: status "0" (none), "1" (forced) or "2" (optional), and the text shown. */
    public static class UpdateInfo {
        public String status;
        public String message;

        public UpdateInfo(String status, String message) {
            this.status = status;
            this.message = message;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }
    }
}
