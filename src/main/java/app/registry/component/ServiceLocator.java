/*
 * Looks up a service by walking the registries array in declaration order: the first registry
 * holding an instance at slot 0 for the class wins, and a class none of them holds gives null.
 */
package app.registry.component;

import android.util.SparseArray;

/**
 * Finds the service registered for a component type in the service registries (entry 0 of its table).
 */
public class ServiceLocator {
    public static ServiceLocator instance = new ServiceLocator();

    public final InstanceRegistry[] registries = {
            new com.services.ServiceRegistry(),
            new com.sdk.registry.ServiceRegistry(),
            new com.seltalor.ServiceRegistry(),
            new com.service.registry.ServiceRegistry(),
            new com.xiaomi.ad.registry.ServiceRegistry()
    };

    public <T> T get(Class<T> type) {
        for (InstanceRegistry registry : registries) {
            SparseArray<Object> instances = registry.getInstanceMap().get(type);
            // A registry whose map lacks the class, or whose slot 0 is empty, is skipped and the
            // search goes on.
            if (instances != null && instances.get(0) != null) {
                return type.cast(instances.get(0));
            }
        }
        return null;
    }
}
