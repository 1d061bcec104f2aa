package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import app.config.remote.AppConfigManager;
import app.config.remote.RemoteConfig;
import app.json.payload.AnalyticsReporter;

/**
 * Knows the application and, through its activity callbacks, the resumed (top) and last created activity.
 */
public class MainController implements Application.ActivityLifecycleCallbacks {
    public static final MainController instance = new MainController();

    public Application application;
    public Activity topActivity;
    public Activity latestActivity;
    /** Set by the debug panel when verbose debugging is on. */
    public boolean verbose;

    public static MainController getInstance() {
        return instance;
    }

    public static MainController getInstance2() {
        return instance;
    }

    public void init(Application app) {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        application = app;
        topActivity = null;
        latestActivity = null;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** The program's config values (the debug panel prints them). */
    public Object getConfig() {
        return AppConfigManager.getInstance().getValueMap();
    }

    /** The ad-rule config as last read (the debug panel prints it). */
    public String getRemoteConfig() {
        return RemoteConfig.jsonText;
    }

    public boolean isInitialized() {
        return application != null;
    }

    public Application getApplication() {
        return application;
    }

    /** The activity in front, else the application: a context that can start activities and show windows. */
    public Context getContext() {
        return topActivity != null ? topActivity : application;
    }

    public Context getAppContext() {
        return application == null ? null : application.getApplicationContext();
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public Activity getLatestActivity() {
        return latestActivity;
    }

    public Activity getCurrentActivity() {
        return topActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        latestActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
        latestActivity = activity;
        AnalyticsReporter.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsReporter.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
        if (latestActivity == activity) {
            latestActivity = null;
        }
    }
}
