package app.sdk.util.app.info;

import android.app.Activity;

import app.bootstrap.MainController;

public class AppInfo {
    private static final AppInfo instance = new AppInfo();

    public static AppInfo getInstance() {
        return instance;
    }

    /** The class name of the activity last created, or "" before any. */
    public String getLatestActivityName() {
        Activity latest = MainController.getInstance().getLatestActivity();
        return latest == null ? "" : latest.getClass().getName();
    }
}
