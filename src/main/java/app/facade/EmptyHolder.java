package app.facade;

import app.ads.util.ConfigCore;
import app.bootstrap.MainController;
import app.sdk.core.singleton.Singleton;

public class EmptyHolder extends Singleton {

    public ConfigCore core = null;

    public EmptyHolder() {
        core = ConfigCore.create(MainController.getInstance2().getContext());
    }

    public static EmptyHolder instance() {
        return (EmptyHolder) getInstance(EmptyHolder.class);
    }

    public String getConfig(String key, boolean remote) {

        return core == null ? "" : core.read(key, remote);
    }


    public String getConfigWithSection(String key, String section) {
        return core == null ? "" : core.readSection(key, section);
    }

    public String getSimpleConfig(String key) {
        return core == null ? "" : core.readValue(key);
    }

}
