/*
 * Holds a static map from service interface to instances keyed by int. It is filled once when the
 * class loads, with a NoticeServiceImpl under NoticeService at key 0. getInstanceMap returns that
 * same shared map each time.
 */
package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.net.stats.NoticeServiceImpl;
import app.registry.component.modules.NoticeService;
import app.registry.component.InstanceRegistry;

public final class ServiceRegistry implements InstanceRegistry {
    // === 初始化服务映射 ===
    private static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> noticeMap = new SparseArray<>();
        noticeMap.put(
                0,
                new NoticeServiceImpl()
        );
        serviceMap.put(NoticeService.class, noticeMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getInstanceMap() {
        return serviceMap;
    }
}
