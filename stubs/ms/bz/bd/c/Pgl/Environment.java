// Stand-in for the security SDK's environment: the application context the SDK was started with. The SDK's
// native start sets it; here whoever starts the SDK (a test) sets `context`.
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class Environment {
    private static final Environment INSTANCE = new Environment();

    public Context context;

    public static Environment getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }
}
