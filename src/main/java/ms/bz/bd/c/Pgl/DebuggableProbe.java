/*
 * Handler that returns Boolean true when the running app's ApplicationInfo has the debuggable flag
 * set, and false otherwise.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class DebuggableProbe extends Handlers.Handler {

    @Override
    public Object handle(int i, long l, String s, Object o) throws Throwable {
        Boolean result = false;
        try {
            Context context = Environment.getInstance().getContext();
            if (context != null && context.getApplicationInfo() != null) {
                // ApplicationInfo.FLAG_DEBUGGABLE
                if ((context.getApplicationInfo().flags & 2) != 0) {
                    result = true;
                }
            }
        } catch (Throwable e) {
            // Any failure while reading the context or its flags is reported as not debuggable
            // instead of being thrown.
            result = false;
        }
        return result;
    }
}
