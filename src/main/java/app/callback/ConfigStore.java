package app.callback;

import java.util.HashMap;

public class ConfigStore {
    /** The result's values (user info, login result), its message and its count, as the agent fills them. */
    public final HashMap<String, String> values = new HashMap<>();
    public String label = "";
    public int count = 0;

    public String getLabel() {
        return label;
    }

    /** Copies the result's values into the map the caller hands in. */
    public void setOptions(HashMap<String, String> attributes) {
        attributes.putAll(values);
    }

    public int getCount() {
        return count;
    }
}
