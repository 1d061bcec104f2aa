/*
 * Builds, once when the class loads, a fixed map from interface classes to SparseArrays of service
 * instances and hands it out through the InstanceRegistry method getInstanceMap. Each of the five
 * keys holds one instance at index 0. The map is static and returned directly, so every registry
 * object and caller shares the same instances and sees any change made to the map.
 */
package com.services;

import android.util.SparseArray;

import java.util.HashMap;

import startup.init.InitServiceImpl;
import app.registry.component.modules.AppStartupCallback;
import app.registry.component.InstanceRegistry;

public final class ServiceRegistry implements InstanceRegistry {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        // This local shadows the static field, which is why the puts into the map name
        // ServiceRegistry.services explicitly.
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, new InitServiceImpl());
        ServiceRegistry.services.put(AppStartupCallback.class, services);
        SparseArray<Object> hub = new SparseArray<>();
        hub.put(0, new app.core.startup.SdkHubService());
        ServiceRegistry.services.put(app.registry.component.modules.CountdownCallback.class, hub);
        SparseArray<Object> analytics = new SparseArray<>();
        analytics.put(0, new app.crypto.strings.AnalyticsHubService());
        ServiceRegistry.services.put(app.registry.component.modules.AdSdkHolder.class, analytics);
        SparseArray<Object> social = new SparseArray<>();
        social.put(0, new app.callback.SdkLifecycleService());
        // The LifecycleCallback types used as keys here and below come from two different
        // packages, so they are distinct keys and neither entry replaces the other.
        ServiceRegistry.services.put(app.registry.component.modules.LifecycleCallback.class, social);
        SparseArray<Object> pay = new SparseArray<>();
        pay.put(0, new app.dialog.LifecycleServiceImpl());
        ServiceRegistry.services.put(app.core.base.common.component.lifecycle.LifecycleCallback.class, pay);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return services;
    }
}
