package app.sdk.lib.main.dialog.update;

/** Runs when the wait that stood in for the dialog is over: the update dialog is shown then. */
public class ProgressRunnable implements Runnable {
    public final UpdateScreenTask task;

    public ProgressRunnable(UpdateScreenTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        new UpdateScreenTask(task.outer, true, task.activity, task.holder).run();
    }
}
