/*
 * A click does nothing of its own: it hands its task and button to
 * SecondaryClickListener.installOrDownload, so the optional and forced dialogs share one
 * install-or-download path.
 */
package app.sdk.lib.main.dialog.update;

import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

/** The optional update's main button: installs the downloaded package, else starts its download. */
public class ActionClickListener implements View.OnClickListener {
    public final UpdateScreenTask task;
    public final Dialog dialog;
    public final TextView button;
    public final ProgressBar progressBar;
    public final int status;

    public ActionClickListener(UpdateScreenTask task, Dialog dialog, TextView button, ProgressBar progressBar,
            int status) {
        this.task = task;
        this.dialog = dialog;
        this.button = button;
        this.progressBar = progressBar;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        // The same TextView holds the saved file's path in its tag and is disabled when a download
        // starts.
        SecondaryClickListener.installOrDownload(task, button);
    }
}
