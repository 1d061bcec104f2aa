/*
 * Starts the ad mediation SDK through a lazily created singleton and relays the outcome to a
 * caller callback on the main thread. initSdk returns at once when an earlier init succeeded;
 * otherwise it builds a config whose debug flag comes from a stored device flag, logs a tracking
 * field and starts the SDK with a listener. The listener uses callbackCount to act only on the
 * first result, records success or failure in initialized, and in both cases calls the callback's
 * onSuccess.
 */
package app.ad;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.devicekit.DeviceUtils;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.internal.track.BaseAction;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import app.ads.util.LogUtils;
import app.ads.util.MainThreadUtils;

/**
 * 小米广告 SDK 初始化管理器.
 */
public class MiMoInitializer {

    /**
     * Null until the first getInstance call creates it.
     */
    public static MiMoInitializer instance;

    // 本次初始化已处理的结果回调次数，每次初始化只处理第一次结果
    public int callbackCount;

    /**
     * Set only by the listener: true after a successful init, and false again after a failure so
     * that a later initSdk call retries.
     */
    public boolean initialized = false;
    public String logPrefix = HexDecryptUtils.decrypt(new byte[]{}, 105);

    // ========== 初始化回调接口 ==========

    /**
     * SDK 初始化结果回调.
     */
    public interface InitCallback {
        /**
         * 初始化结束，成功或失败时都会回调.
         */
        void onSuccess();
    }

    // ========== 单例 ==========

    public static MiMoInitializer getInstance() {
        if (instance == null) {
            instance = new MiMoInitializer();
        }
        return instance;
    }

    // ========== 公开方法 ==========

    /**
     * 初始化小米广告 SDK.
     */
    public void initSdk(String appId, final InitCallback callback) {
        // On this path the callback runs on the caller's thread, unlike the listener path, which
        // posts it to the main thread.
        if (this.initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            String str = this.logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 36);
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 250), str);
            return;
        }
        String appName = getAppName();
        // Debug mode is on only when the stored flag equals 1; any other value builds a non-debug
        // config.
        boolean z = DeviceUtils.getStoredFlag() == 1;
        MIMOAdSdkConfig mimoAdSdkConfig = new MIMOAdSdkConfig.Builder().setDebug(z).build();
        // Used only for logging; any exception while building the tracking action is swallowed, so
        // it cannot stop the SDK init below.
        try {
            String optString = new BaseAction.Builder(app.bootstrap.MainController.getInstance().getApplication())
                    .action(Base64DecryptUtils.decrypt(new byte[]{}, 239))
                    .tagId("")
                    .triggerId("")
                    .build()
                    .mContent
                    .optString(Base64DecryptUtils.decrypt(new byte[]{}, 200));
            String str2 = Base64DecryptUtils.decrypt(new byte[]{}, 118);
            LogUtils.warn(str2, this.logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 238) + optString);
        } catch (Exception unused) {
        }
        IMediationConfigInitListener listener = new IMediationConfigInitListener() {
            @Override
            public void onFailed(int i) {
                String str = MiMoInitializer.this.logPrefix + HexDecryptUtils.decrypt(new byte[]{}, 137) + i;
                LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 35), str);
                // Only the first result of a run is acted on; a later onFailed or onSuccess from
                // the same run sees a count of 1 and does nothing.
                if (MiMoInitializer.this.callbackCount == 0) {
                    MiMoInitializer.this.callbackCount++;
                    // A failure is still reported through onSuccess, so callers must read
                    // isInitialized to tell success from failure.
                    MiMoInitializer.this.initialized = false;
                    MainThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                String str = MiMoInitializer.this.logPrefix + Base64DecryptUtils.decrypt(new byte[]{}, 149);
                LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 243), str);
                if (MiMoInitializer.this.callbackCount == 0) {
                    MiMoInitializer.this.callbackCount++;
                    MiMoInitializer.this.initialized = true;
                    MainThreadUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        };
        // Reset just before init so that the listener accepts the first result of this run, even
        // when an earlier run had already set the count to 1.
        this.callbackCount = 0;
        MiMoNewSdk.init(app.bootstrap.MainController.getInstance()
                .getApplication(), appId, appName, mimoAdSdkConfig, listener);
    }

    /**
     * 检查 SDK 是否已初始化.
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 读取应用名称，找不到应用信息时返回空字符串.
     */
    public String getAppName() {
        // Looks up the label of this app's own package, so the name passed to the SDK follows the
        // installed app.
        try {
            Context context = app.bootstrap.MainController.getInstance().getApplication();
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0))
                    .toString();
        } catch (PackageManager.NameNotFoundException unused) {
            return "";
        }
    }


}
