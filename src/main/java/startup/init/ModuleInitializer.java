package startup.init;

import android.content.Context;

/**
 * 模块初始化基类
 */
public abstract class ModuleInitializer {

    /**
     * 初始化当前模块
     *
     * @return 初始化结果
     */
    public abstract boolean init(Context context);
}
