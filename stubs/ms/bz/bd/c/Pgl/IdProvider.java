// Stand-in for the security SDK's device id: the device's ANDROID_ID.
package ms.bz.bd.c.Pgl;

import android.content.Context;
import android.provider.Settings;

public final class IdProvider {
    private IdProvider() {
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
