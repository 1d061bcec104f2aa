package com.service.registry;

import android.util.SparseArray;

import java.util.HashMap;

import adapter.ads.source.impl.DefaultAdSource;
import app.registry.component.InstanceRegistry;
import app.registry.component.modules.AdSource;

public final class ServiceRegistry implements InstanceRegistry {

    private static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    static {
        SparseArray<Object> ads = new SparseArray<>();
        ads.put(0, new DefaultAdSource());
        services.put(AdSource.class, ads);
    }


    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return services;
    }




}
