/*
 * Handler that returns the installed app's versionName, read through PackageManager for the app's
 * own package.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

public final class VersionNameProbe extends Handlers.Handler {

    @Override
    public Object handle(int i,long l,String s,Object o) throws Throwable {
        Context context = Environment.getInstance().getContext();

        // Returned unchanged when the lookup throws, so a failure gives an empty string.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (Throwable throwable) {

        }
        return versionName;
    }
}
