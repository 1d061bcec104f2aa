package app.registry.component.modules;

import android.app.Activity;
import android.content.Context;

/** The social-login service: told of app init and the main activity's lifecycle. */
public interface LifecycleCallback {
    void onActivityCreated(Activity activity);

    void onAppInit(Context context);

    void onPreload();

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);
}
