/*
 * Hands the application's two startup callbacks to SdkBootstrap, attach once the base context
 * exists and init in onCreate, so attach always runs first.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;

public class AccountLevelListener extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkBootstrap.attach(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.init(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
