package ad.sdk.support.runtime.registry.component;

/** A component that refreshes the ad cache's settings before a source loads (none is registered here). */
public interface CacheConfig {
    void updateConfig();
}
