package app.sdk.splash;

import app.registry.component.modules.AdFilter;

/** The AdFilter service that com.sdk.registry.ServiceRegistry registers; its rules come with the ad manager. */
public class ActivityTracker implements AdFilter {
}
