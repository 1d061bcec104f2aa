package com.sdk.base;

import android.app.Application;
import android.content.Context;

/**
 * 接入的 SDK Adapter 的基类.
 */
public abstract class BaseSdkAdapter {
    public boolean mIsInited = false;

    public final void onInitFinish() {
        mIsInited = true;
    }

    /**
     * SDK 是否已加载完毕.
     */
    public final boolean isInited() {
        return mIsInited;
    }

    /**
     * @return 返回支付方式标识
     */
    public abstract int getPayType();

    /**
     * 这里进行 sdk 加载. Application#attachBaseContext() 中调用.
     *
     * @param context 为 Application 的 Context.
     */
    public abstract void attachBaseContext(Application app, Context context);

    /**
     * 这里进行 sdk 需要在主线程初始化的流程. Application#onCreate() 中调用.
     */
    public abstract void onCreate(Application app);

}
