/*
 * A Runnable base class whose run() calls doWork() between the listener's onTaskStart and
 * onTaskEnd, which are skipped when the listener is null. It also carries an integer code that
 * callers can set.
 */
package app.task;

public abstract class Task implements Runnable {
    public int code = 0;

    public TaskCallback listener;

    public abstract void doWork();

    @Override
    public void run() {
        if (listener != null) {
            listener.onTaskStart(this);
        }

        doWork();

        if (listener != null) {
            listener.onTaskEnd(this);
        }
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
