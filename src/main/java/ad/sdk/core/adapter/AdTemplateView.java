package ad.sdk.core.adapter;

import android.text.TextUtils;

/** An ad source the game asks the manager to load: the adapter that serves it and the units it covers. */
public class AdTemplateView {
    public String sourceName = "";
    public String adSource = "";
    public String units = "";

    public AdTemplateView() {
    }

    public AdTemplateView(String sourceName, String adSource, String units) {
        this.sourceName = sourceName;
        this.adSource = adSource;
        this.units = units;
    }

    public String getSourceName() {
        return sourceName;
    }

    /** The source's own id (the ad network's app id). */
    public String getAdSource() {
        return adSource;
    }

    /** Whether the source serves that unit (a comma-separated list; empty serves all). */
    public boolean isSupported(String unit) {
        if (TextUtils.isEmpty(units)) {
            return true;
        }
        for (String item : units.split(",")) {
            if (item.trim().equals(unit)) {
                return true;
            }
        }
        return false;
    }
}
