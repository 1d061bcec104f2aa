/*
 * Forwards application and activity lifecycle events from the LifecycleCallback interface to the
 * PayManager singleton, one PayManager method per callback, with no logic of its own. Each
 * callback looks up the singleton again, so PayManager is created by whichever event arrives
 * first.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.core.base.common.component.lifecycle.LifecycleCallback;

/**
 * Marked as a LifecycleCallback implementation for the annotation-based service module, which is
 * how the host finds this class.
 */
@ServiceImpl
public class LifecycleServiceImpl implements LifecycleCallback {
    @Override
    public void applicationAttachBaseContext2(Application app, Context base) {
        PayManager.getInstance().applicationAttachBaseContext(app, base);
    }

    @Override
    public void activityOnNewIntent2(Intent intent) {
        PayManager.getInstance().activityOnNewIntent(intent);
    }

    @Override
    public void applicationOnCreate2(Application app) {
        PayManager.getInstance().applicationOnCreate(app);
    }

    @Override
    public void activityOnCreate2(Activity activity) {
        PayManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void init3(Context context) {
        PayManager.getInstance().init(context);
    }

    @Override
    public void ensureInitialized() {
        // Calls getInstance only so the PayManager singleton gets created, and discards the
        // result.
        PayManager.getInstance();
    }

    @Override
    public void activityOnPause2(Activity activity) {
        PayManager.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnActivityResult2(Activity activity, int requestCode, int resultCode, Intent data) {
        // Passes the request and result codes on unchanged; no filtering happens here.
        PayManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void activityOnResume2(Activity activity) {
        PayManager.getInstance().activityOnResume(activity);
    }


}
