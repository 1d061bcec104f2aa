package app.config.remote2;

/**
 * The config sync of the main process: init() on a plain start, start() on later launches once the stored flag is
 * set. Either call is made once; the state tells which path ran.
 */
public class SyncManager {
    public static SyncManager instance;

    public boolean initialized = false;
    public boolean started = false;

    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public void init() {
        initialized = true;
    }

    public void start() {
        started = true;
    }
}
