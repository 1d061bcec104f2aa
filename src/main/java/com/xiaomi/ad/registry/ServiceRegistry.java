/*
 * Exposes a statically built table that maps a service contract class to its instances, with one
 * AnalyticsServiceImpl at index 0 under ServiceContract.
 */
package com.xiaomi.ad.registry;

import android.util.SparseArray;

import app.registry.component.InstanceRegistry;
import app.registry.component.modules.ServiceContract;
import app.sdk.impl.AnalyticsServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements InstanceRegistry {
    private static final HashMap<Class, SparseArray<Object>> providers = new HashMap<>();

    static {
        SparseArray<Object> analytics = new SparseArray<>();
        analytics.put(0, new AnalyticsServiceImpl());
        providers.put(ServiceContract.class, analytics);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        // Returns the shared static map itself, so any change a caller makes is seen by every
        // later caller.
        return ServiceRegistry.providers;
    }
}
