package app.callback;

import java.util.HashMap;

public class ConfigStore {

    public String getLabel() {
        throw null;
    }

    public void setOptions(HashMap<String, String> attributes) {
        throw null;
    }

    public int getCount() {
        throw null;
    }
}
