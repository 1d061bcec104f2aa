package app.core.startup;

import android.app.Application;

/**
 * Application初始化基类
 */
public abstract class ApplicationInitializer {
    /**
     * 初始化当前模块
     *
     * @return 初始化结果
     */
    public abstract boolean init(Application application);
}
