package app.sdk.lib.main.dialog.update;

import android.view.View;

import app.popup.PopupManager;

/** The forced update's other button: the game can't go on without the update, so it quits. */
public class ExitClickListener implements View.OnClickListener {
    public final UpdateScreenTask task;
    public final int status;

    public ExitClickListener(UpdateScreenTask task, int status) {
        this.task = task;
        this.status = status;
    }

    @Override
    public void onClick(View v) {
        PopupManager.getInstance().exitApp();
    }
}
