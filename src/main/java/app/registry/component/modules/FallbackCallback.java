package app.registry.component.modules;

import sdk.net.client.core.callback.event.listener.ActivityTracker;

/** Keeps the start-up fallback's listeners. */
public interface FallbackCallback {
    void register(ActivityTracker listener);
}
