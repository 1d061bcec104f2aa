package app.bootstrap;

import android.app.Application;
import android.content.Context;

import app.ads.util.PrefsStore;
import app.ads.util.SharedPrefsUtils;
import app.registry.component.ComponentRegistry;
import app.registry.component.modules.AppStartupCallback;

/**
 * Sets the program going from the application: activity tracking, the stores, and the registered services.
 */
public class AdInfo {

    public static void attach(Application application, Context base) {
    }

    public static void init(Application application) {
        MainController.getInstance().init(application);
        SharedPrefsUtils.init(application);
        PrefsStore.init(application);
        AppStartupCallback startup = ComponentRegistry.appStartupCallback;
        if (startup != null) {
            startup.onAppCreate(application);
            startup.initStartup(application);
        }
    }
}
