package app.core.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;


@ServiceImpl
public class CountdownCallback implements app.registry.component.modules.CountdownCallback {

    @Override
    public void attachBaseContext(Application app, Context base) {
        ActivityTracker2.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void onCreate(Application app) {
        ActivityTracker2.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        ActivityTracker2.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        ActivityTracker2.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        ActivityTracker2.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        ActivityTracker2.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void init(Context context) {
        ActivityTracker2.getInstance().init();
    }

    @Override
    public void warmUp() {
        ActivityTracker2.getInstance();
    }
}
