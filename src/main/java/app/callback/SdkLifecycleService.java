package app.callback;

import android.app.Activity;
import android.content.Context;

import com.torletor.sdk.KJbc;
import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.component.modules.LifecycleCallback;

@ServiceImpl
public class SdkLifecycleService implements LifecycleCallback {

    @Override
    public void onActivityCreated(Activity activity) {
        KJbc.getInstance().activityOnCreate(activity);
    }
    @Override
    public void onAppInit(Context context) {
        KJbc.getInstance().init();
    }


    @Override
    public void onPreload() {
        KJbc.getInstance();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        KJbc.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        KJbc.getInstance().activityOnResume(activity);
    }
}
