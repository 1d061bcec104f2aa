package com.seltalor;

import android.util.SparseArray;

import java.util.HashMap;

import app.net.stats.NoticeServiceImpl;
import app.core.base.common.component.api.NoticeService;
import app.core.base.common.component.EmptyHolder;

public final class ServiceRegistry implements EmptyHolder {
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
    public HashMap<Class, SparseArray<Object>> getServices() {
        return serviceMap;
    }
}
