package app.registry.component.modules;

/** A component type that ComponentRegistry looks up in the service registries: the filter of ad types. */
public interface AdFilter {
    /** Whether the filter applies at all. */
    boolean isEnabled();

    /** Whether ads of that type are kept from showing. */
    boolean shouldFilter(String adType);

    /** Reads the filter's rules again. */
    void updateConfig();
}
