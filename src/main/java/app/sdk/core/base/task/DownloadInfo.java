package app.sdk.core.base.task;

/** A file the web page asks to download: its address, title, kind and state. */
public class DownloadInfo {
    public int status;
    public int progress;
    public int type;
    public int flags;
    public String title;
    public String url;
}
