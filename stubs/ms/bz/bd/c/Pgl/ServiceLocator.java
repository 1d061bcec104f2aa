// Stand-in for the security SDK's service locator: the install channel, taken from the package that installed
// the app, kept until reset().
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class ServiceLocator {
    private static ServiceLocator instance;

    private final Context context;
    private String channel;

    private ServiceLocator(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        if (instance == null) {
            instance = new ServiceLocator(context);
        }
        return instance;
    }

    public synchronized String getChannel() {
        if (channel == null) {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            channel = installer == null ? "" : installer;
        }
        return channel;
    }

    public synchronized void reset() {
        channel = null;
    }
}
