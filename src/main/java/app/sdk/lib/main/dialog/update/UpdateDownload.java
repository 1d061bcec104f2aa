package app.sdk.lib.main.dialog.update;

/**
 * The update package's download: its address (also the key the downloader saves the file under), whether the
 * file is there, and whether the last try failed.
 */
public class UpdateDownload {
    public final String savePath;
    public boolean ready;
    public boolean retry;

    public UpdateDownload(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isRetry() {
        return retry;
    }
}
