package app.bootstrap;

import android.app.Application;
import android.content.Context;

import app.ads.util.PrefsStore;
import app.ads.util.SharedPrefsUtils;
import app.json.payload.AnalyticsReporter;
import app.registry.component.ComponentRegistry;
import app.registry.component.modules.AdSdkHolder;
import app.registry.component.modules.AppStartupCallback;
import app.registry.component.modules.CountdownCallback;
import app.registry.component.modules.LifecycleCallback;

/**
 * Sets the program going from the application: activity tracking, the stores, and the registered services.
 */
public class AdInfo {

    public static void attach(Application application, Context base) {
        try {
            CountdownCallback hub = ComponentRegistry.countdownCallback;
            if (hub != null) {
                hub.attachBaseContext(application, base);
            }
            AdSdkHolder analytics = ComponentRegistry.adSdkHolder;
            if (analytics != null) {
                analytics.applicationAttachBaseContext(application, base);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void init(Application application) {
        MainController.getInstance().init(application);
        SharedPrefsUtils.init(application);
        PrefsStore.init(application);
        StatsReporter.advanceStage(1);
        AppStartupCallback startup = ComponentRegistry.appStartupCallback;
        if (startup != null) {
            startup.onAppCreate(application);
            startup.initStartup(application);
        }
        CountdownCallback hub = ComponentRegistry.countdownCallback;
        if (hub != null) {
            hub.onCreate(application);
            hub.init(application);
        }
        AdSdkHolder analytics = ComponentRegistry.adSdkHolder;
        if (analytics != null) {
            analytics.applicationOnCreate(application);
            analytics.init(application);
        }
        AnalyticsReporter.getInstance().init(application);
        try {
            LifecycleCallback social = ComponentRegistry.lifecycleCallback;
            if (social != null) {
                social.onAppInit(application);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
