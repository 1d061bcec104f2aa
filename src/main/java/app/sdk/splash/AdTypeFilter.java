package app.sdk.splash;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

import app.config.remote.AppConfigManager;
import app.registry.component.modules.AdFilter;

/**
 * The AdFilter service that com.sdk.registry.ServiceRegistry registers: the ad types the config's
 * "filteredAdTypes" entry (comma-separated) keeps from showing; with none listed it doesn't apply.
 */
public class AdTypeFilter implements AdFilter {
    public final Set<String> filtered = new HashSet<>();

    public AdTypeFilter() {
        updateConfig();
    }

    @Override
    public boolean isEnabled() {
        return !filtered.isEmpty();
    }

    @Override
    public boolean shouldFilter(String adType) {
        return filtered.contains(adType);
    }

    @Override
    public void updateConfig() {
        filtered.clear();
        String types = AppConfigManager.getInstance().getAttribute("filteredAdTypes");
        if (!TextUtils.isEmpty(types)) {
            for (String type : types.split(",")) {
                filtered.add(type.trim());
            }
        }
    }
}
