package app.sdk.lib.main.dialog.update;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import app.ads.util.FileShareUtils;
import app.download.task.CacheTaskManager;

/** The forced update's main button: installs the downloaded package, else starts its download. */
public class SecondaryClickListener implements View.OnClickListener {
    public final UpdateScreenTask task;
    public final TextView button;
    public final TextView titleView;
    public final ProgressBar progressBar;
    public final int status;

    public SecondaryClickListener(UpdateScreenTask task, TextView button, TextView titleView, ProgressBar progressBar,
            int status) {
        this.task = task;
        this.button = button;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        installOrDownload(task, button);
    }

    /** The file saved for the update (the button's tag once it is there) is opened; else the download starts. */
    public static void installOrDownload(UpdateScreenTask task, TextView button) {
        if (task.holder.ready && button.getTag() != null) {
            FileShareUtils.openFile(task.activity, new File(button.getTag().toString()));
            return;
        }
        button.setEnabled(false);
        CacheTaskManager.getInstance(task.activity).addTask(new CacheTaskManager.TaskInfo(task.holder.getSavePath()));
    }
}
