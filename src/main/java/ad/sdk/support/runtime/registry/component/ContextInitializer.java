package ad.sdk.support.runtime.registry.component;

/** A component set going once the ad adapters have the application (none is registered here). */
public interface ContextInitializer {
    void initialize();
}
