package app.core.startup.boot.module;

/** Starts the ad-SDK modules for the process it runs in: init in the main process, start or stopAll in the others. */
public class AdSdkHolder {
    public static AdSdkHolder instance;

    public String mode = "";

    public static AdSdkHolder getInstance() {
        if (instance == null) {
            instance = new AdSdkHolder();
        }
        return instance;
    }

    public void init() {
        mode = "init";
    }

    public void start() {
        mode = "start";
    }

    public void stopAll() {
        mode = "stopAll";
    }
}
