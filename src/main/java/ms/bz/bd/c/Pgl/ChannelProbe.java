/*
 * Handler that ignores its arguments and returns the channel string from the ServiceLocator
 * instance obtained for the shared Environment context.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class ChannelProbe extends Handlers.Handler {

    @Override
    public Object handle(int i, long l, String key, Object o) throws Throwable {
        Context context = Environment.getInstance().getContext();
        ServiceLocator serviceLocator = ServiceLocator.getInstance(context);
        String channel = serviceLocator.getChannel();
        return channel;
    }
}
