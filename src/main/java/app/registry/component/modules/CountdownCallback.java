package app.registry.component.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** The analytics/SDK hub's service: told of the application's and the main activity's lifecycle. */
public interface CountdownCallback {
    void attachBaseContext(Application app, Context base);

    void onCreate(Application app);

    void onActivityCreate(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityDestroy(Activity activity);

    void init(Context context);

    void warmUp();
}
