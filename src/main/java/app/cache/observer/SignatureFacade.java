package app.cache.observer;

import android.content.Context;

/**
 * 门面类，对外提供SyncManager的状态和取值
 */
public class SignatureFacade {

    /**
     * 检测同步服务是否准备就绪
     *
     * @param context 当前环境
     * @return true if ready
     */
    public static boolean isReady(Context context) {
        SyncManager manager = SyncManager.getInstance(context);
        return manager.isReady();
    }

    /**
     * 获取同步服务提供的值
     *
     * @param context 当前环境
     * @return 同步服务提供的值
     */
    public static String getValue(Context context) {
        SyncManager manager = SyncManager.getInstance(context);
        return manager.getValue();
    }

}
