/*
 * Notifies a listener when a Task's run() begins and after its doWork() returns.
 */
package app.task;

public interface TaskCallback {
    void onTaskStart(Task task);

    void onTaskEnd(
            Task task);
}
