/*
 * Supplies a fixed registry that maps the AdFilter interface to a single AdTypeFilter instance
 * stored at key 0. The map is built once in the static block, and every call returns that same
 * shared map rather than a copy.
 */
package com.sdk.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.registry.component.InstanceRegistry;
import app.registry.component.modules.AdFilter;
import app.sdk.splash.AdTypeFilter;

public final class ServiceRegistry implements InstanceRegistry {

    private static final HashMap<Class, SparseArray<Object>> classServices = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new AdTypeFilter());
        classServices.put(AdFilter.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return classServices;
    }

}
