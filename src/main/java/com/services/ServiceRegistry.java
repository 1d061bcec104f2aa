package com.services;

import android.util.SparseArray;

import java.util.HashMap;

import app.core.clicker.ActivityTracker;
import app.core.registry.component.startup.init.StartupInitializer;
import app.registry.component.InstanceRegistry;

public final class ServiceRegistry implements InstanceRegistry {
    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> services = new SparseArray<>();
        services.put(0, new ActivityTracker());
        ServiceRegistry.services.put(StartupInitializer.class, services);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }
}
