/*
 * Gives the tracker the application context held by MainController and facts read from it: the
 * package name as app id, the version name, the fixed SDK version, the process name and the HTTP
 * user agent. Each call reads the context again.
 */
package com.xiaomi.onetrack.event;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import app.bootstrap.MainController;

/** The application the tracker works in (the one the program started) and its facts. */
public class AppContext {
    public static final String SDK_VERSION = "1.0";

    public static Context getContext() {
        return MainController.getInstance().getAppContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    public static String getAppId() {
        return getContext().getPackageName();
    }

    public static String getAppVersion() {
        try {
            // A package that cannot be found gives an empty version name instead of an exception.
            return getContext().getPackageManager().getPackageInfo(getAppId(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static String getUserAgent() {
        // The http.agent system property, or an empty string when it is unset.
        return System.getProperty("http.agent", "");
    }
}
