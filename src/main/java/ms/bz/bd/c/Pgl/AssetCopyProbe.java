/*
 * Handler that ignores its arguments and returns the int code from AssetCopier.copyAsset for the
 * shared Environment context.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class AssetCopyProbe extends Handlers.Handler {

    @Override
    public Object handle(int i, long l, String s, Object o) throws Throwable {
        Context context = Environment.getInstance().getContext();
        int result = AssetCopier.copyAsset(context);
        return result;
    }
}
