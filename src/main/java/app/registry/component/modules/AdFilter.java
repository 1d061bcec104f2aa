package app.registry.component.modules;

/** A component type that ComponentRegistry looks up in the service registries: the filter of ad types. */
public interface AdFilter {
    /** Whether the filter applies at all. */
    boolean isEnabled();

    /** Whether ads of that type are kept from showing. */
    boolean shouldFilter(String adType);

    /** Reads the filter's rules again. */
    void updateConfig();

    /** Whether an ad unit the filter matched is kept from showing (with the game's extra information). */
    default boolean apply(boolean matched, String adUnit, String info) {
        return matched && isEnabled();
    }
}
