package app.cache.observer;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the id a system provider serves (ProviderReader type 0), read off the main thread; a PackageChangeObserver
 * asks for a value again when the provider's data changes.
 */
public class SyncManager {
    public static SyncManager instance;

    public final Context context;
    public final ProviderReader reader;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public volatile String value;
    public volatile boolean ready = false;

    public SyncManager(Context context) {
        this.context = context.getApplicationContext();
        this.reader = new ProviderReader(this.context);
        requestValue(0, null);
    }

    public static synchronized SyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new SyncManager(context);
        }
        return instance;
    }

    /** Whether the provider has answered with an id. */
    public boolean isReady() {
        return ready;
    }

    public String getValue() {
        return value;
    }

    /** Reads the value of the type through the provider off the main thread, keeps it and watches its URI. */
    public void requestValue(final int type, final String key) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String read = reader.readValue(type, key);
                    if (type == 0) {
                        value = read;
                        ready = read != null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
