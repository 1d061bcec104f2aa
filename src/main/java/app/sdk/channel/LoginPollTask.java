package app.sdk.channel;

import java.util.concurrent.ScheduledFuture;

/** Runs each second while the channel's login lasts; it ends its schedule once asked to stop. */
public class LoginPollTask implements Runnable {
    private volatile boolean stopRequested;
    private ScheduledFuture future;

    public void setStopRequested(boolean stopRequested) {
        this.stopRequested = stopRequested;
    }

    public void setFuture(ScheduledFuture future) {
        this.future = future;
    }

    @Override
    public void run() {
        if (stopRequested && future != null) {
            future.cancel(false);
        }
    }
}
