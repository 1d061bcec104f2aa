/*
 * Handler that returns the installed app's versionCode as a decimal string, read through
 * PackageManager for the app's own package.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class VersionCodeProbe extends Handlers.Handler {
    @Override
    public Object handle(int i, long l, String s, Object o) throws Throwable {
        Context context = Environment.getInstance().getContext();
        // Stays -1, and is returned as "-1", when the package lookup fails.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable throwable) {
        }
        String cacheKey = ((String) Bridge.call(16777217,0,0L,"",new byte[]{})) +versionCode;

        return String.valueOf(versionCode);
    }
}
