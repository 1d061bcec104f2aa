/*
 * Like the fallback class, picks a startup path from a stored boolean preference: start the sync
 * manager, or register a listener on the registry's startup callback and dispatch it. init runs
 * launch before logging.
 */
package app.config.remote2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;
import app.registry.component.ComponentRegistry;
import app.registry.component.modules.StartupCallback;
import app.registry.component.listener.StartupListener;

public class StartupManager {
    
    public static StartupManager instance;
    
    public static StartupManager getInstance() 
    {
        if (instance == null) {
            instance = new StartupManager();
        }
        return instance;
    }

    public void init() 
    {
        launch();
        LogUtils.debug(
                HexDecryptUtils.decrypt(new byte[]{}, 138),
                HexDecryptUtils.decrypt(new byte[]{}, 173)
        );
        
    }

    public final void launch() 
    {
        if (isFirstLaunch()) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 149),
                    Base64DecryptUtils.decrypt(new byte[]{}, 17));
            
            SyncManager.getInstance().start();
        } else {
            StartupCallback talarScene = ComponentRegistry.startupCallback;
            // When the registry field is null, launch neither registers nor dispatches, and no
            // sync starts.
            if (talarScene != null) {
                talarScene.register(new StartupListener() {});
                // Dispatch comes after registration so the listener just added is in place when
                // the callback fires.
                ComponentRegistry.startupCallback.dispatch();
            }
        }

    }

    public final boolean isFirstLaunch() 
    {
        // An absent preference returns false, which sends launch to the registry branch.
        return PrefsStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 246), false);
    }
}
