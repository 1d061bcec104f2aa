package app.monitor;

import java.util.concurrent.ScheduledFuture;

import app.sdk.channel.CheckListener;

/** A ticker: on its fifth tick it runs the check once and ends; asked to stop first, it ends without checking. */
public class CountingTask implements Runnable {
    private static final int CHECK_AT = 5;
    private volatile boolean stopRequested;
    private ScheduledFuture future;
    private CheckListener checkListener;
    private int count;

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    @Override
    public void run() {
        if (!stopRequested && ++count < CHECK_AT) {
            return;
        }
        if (future != null) {
            future.cancel(false);
        }
        if (!stopRequested && checkListener != null) {
            checkListener.onCheck();
        }
        stopRequested = true;
    }
}
