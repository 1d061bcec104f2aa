/*
 * Singleton front for ConfigManager: the constructor fetches the manager with MainController's
 * context, and each getter forwards a key lookup, returning an empty string whenever no manager is
 * held.
 */
package app.facade;

import app.ads.util.ConfigManager;
import app.bootstrap.MainController;
import app.sdk.core.singleton.Singleton;

public class ConfigProvider extends Singleton {

    public ConfigManager core = null;

    public ConfigProvider() {
        core = ConfigManager.getInstance(MainController.getInstance2().getContext());
    }

    public static ConfigProvider instance() {
        return (ConfigProvider) getInstance(ConfigProvider.class);
    }

    public String getConfig(String key, boolean remote) {

        return core == null ? "" : core.resolveKey(key, remote);
    }


    public String getConfigWithSection(String key, String section) {
        // The arguments go to findValue in reverse order, section first.
        return core == null ? "" : core.findValue(section, key);
    }

    public String getSimpleConfig(String key) {
        return core == null ? "" : core.getValue(key);
    }

}
