package startup.init;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import app.bootstrap.MainController;
import app.sdk.core.singleton.Singleton;
import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;

public class StartupManager extends Singleton {
    // 通过反射加载的 ModuleInitializer 类名
    public static final List<String> processNames = new ArrayList<>();
    public final List<ModuleInitializer> initializers = new ArrayList<>();
    public boolean initialized = false;

    public FinishListener finishListener = null;

    static {
        processNames.add(Base64DecryptUtils.decrypt(new byte[]{}, 53));
    }

    public static StartupManager getInstance() {
        return (StartupManager) Singleton.getInstance(StartupManager.class);
    }

    public final void loadAll() {
        for (String name : processNames) {
            loadInitializer(name);
        }
    }

    public final boolean loadInitializer(String name) {
        if (name == null) {
            return false;
        }
        try {
            Class<ModuleInitializer> baseClass = ModuleInitializer.class;
            Class<?> clazz = Class.forName(name);
            if (baseClass.isAssignableFrom(clazz)) {
                ModuleInitializer initializer = (ModuleInitializer) clazz.newInstance();
                if (initializer.init(MainController.getInstance().getApplication())) {
                    initializers.add(initializer);
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        loadAll();
        if (processNames.size() <= 0) {
            reportStep(1);
        } else {
            scheduleRetry();
        }
    }

    public void reportStep(int step) {
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 252) + step;
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 99), message);
        if (finishListener != null) {
            if (step == 2) {
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 204),
                        HexDecryptUtils.decrypt(new byte[]{}, 45));
            }
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    if (finishListener != null) {
                        finishListener.onFinish();
                        finishListener = null;
                    }
                }
            });
        }
    }

    // 5 秒后以第 2 步结束并通知监听者
    public void scheduleRetry() {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportStep(2);
            }
        }, 5000);
    }

    public void setFinishListener(FinishListener callback) {
        finishListener = callback;
    }

    public interface FinishListener {
        void onFinish();
    }

    public interface MarkerListener {

    }
}
