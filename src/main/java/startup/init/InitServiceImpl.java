package startup.init;

import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.registry.component.modules.AppStartupCallback;

@ServiceImpl
public class InitServiceImpl implements AppStartupCallback {
    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void initStartup(Context context) {
        StartupManager.getInstance().init();
    }

    @Override
    public void startWithCallback(StartupManager.FinishListener callback) {
        StartupManager.getInstance().setFinishListener(new StartupManager.FinishListener() {
            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }
}
