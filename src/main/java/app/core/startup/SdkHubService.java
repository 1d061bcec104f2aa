/*
 * Forwards each application and activity lifecycle call of the CountdownCallback interface to the
 * SdkHub singleton. Each method makes exactly one call, with its arguments unchanged.
 */
package app.core.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;


@ServiceImpl
public class SdkHubService implements app.registry.component.modules.CountdownCallback {

    @Override
    public void attachBaseContext(Application app, Context base) {
        SdkHub.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onCreate(Application app) {
        SdkHub.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        SdkHub.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        SdkHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        SdkHub.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        SdkHub.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void init(Context context) {
        // The context passed in is not handed on, because SdkHub.init is called without arguments.
        SdkHub.getInstance().init();
    }

    @Override
    public void warmUp() {
        // Calls getInstance only for its side effect. No init or lifecycle method of the hub runs
        // here.
        SdkHub.getInstance();
    }
}
