/*
 * Forwards app and activity lifecycle hooks to the SocialManager singleton. Each activity hook
 * fetches the shared instance and passes the activity on to it. App init calls init on the
 * instance, and preload only fetches the instance.
 */
package app.callback;

import android.app.Activity;
import android.content.Context;

import com.torletor.sdk.SocialManager;
import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.component.modules.LifecycleCallback;

@ServiceImpl
public class SdkLifecycleService implements LifecycleCallback {

    @Override
    public void onActivityCreated(Activity activity) {
        SocialManager.getInstance().activityOnCreate(activity);
    }
    @Override
    public void onAppInit(Context context) {
        SocialManager.getInstance().init();
    }


    @Override
    public void onPreload() {
        // The returned instance is discarded, so the getInstance call is the only effect here.
        SocialManager.getInstance();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        SocialManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        SocialManager.getInstance().activityOnResume(activity);
    }
}
