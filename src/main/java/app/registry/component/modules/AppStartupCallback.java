package app.registry.component.modules;

import android.app.Application;
import android.content.Context;

import startup.init.StartupManager;

/** The start-up module service: told when the application is created, starts the modules, reports their end. */
public interface AppStartupCallback {
    void onAppCreate(Application application);

    void initStartup(Context context);

    void startWithCallback(StartupManager.FinishListener callback);
}
