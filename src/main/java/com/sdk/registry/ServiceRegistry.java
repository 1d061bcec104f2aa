package com.sdk.registry;

import android.util.SparseArray;

import java.util.HashMap;

import app.sdk.common.core.registry.EmptyHolder;
import app.sdk.common.core.registry.filter.AdFilter;
import app.sdk.splash.ActivityTracker;

public final class ServiceRegistry implements EmptyHolder {

    private static final HashMap<Class, SparseArray<Object>> classServices = new HashMap<>();

    static {
        SparseArray<Object> array = new SparseArray<>();
        array.put(0, new ActivityTracker());
        classServices.put(AdFilter.class, array);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getClassServices() {
        return classServices;
    }

}
