package app.api.client;

/** The agreement settings the splash and notice screens fall back on: the default age level and status text. */
public class ConfigHolder {
    public static ConfigHolder instance;

    /** Age level 0 (no icon) to 3. */
    public int defaultMode = 0;
    public String suffix = "";

    public static ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public int getDefaultMode() {
        return defaultMode;
    }

    public String getSuffix() {
        return suffix;
    }
}
