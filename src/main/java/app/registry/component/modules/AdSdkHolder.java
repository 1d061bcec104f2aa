package app.registry.component.modules;

/** A component type that ComponentRegistry looks up in the service registries. */
public interface AdSdkHolder {
}
