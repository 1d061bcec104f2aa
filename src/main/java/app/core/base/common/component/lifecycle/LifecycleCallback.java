package app.core.base.common.component.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** The payment service as the component registry serves it: the application's and main activity's lifecycle. */
public interface LifecycleCallback {
    void applicationAttachBaseContext2(Application app, Context base);

    void activityOnNewIntent2(Intent intent);

    void applicationOnCreate2(Application app);

    void activityOnCreate2(Activity activity);

    void init3(Context context);

    void ensureInitialized();

    void activityOnPause2(Activity activity);

    void activityOnActivityResult2(Activity activity, int requestCode, int resultCode, Intent data);

    void activityOnResume2(Activity activity);
}
