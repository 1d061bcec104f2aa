/*
 * Picks one of two startup paths from a stored boolean preference: start the sync manager, or
 * register a listener on the registry's fallback callback. init runs launch first and logs
 * afterward.
 */
package app.config.remote2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;
import app.registry.component.ComponentRegistry;
import sdk.net.client.core.callback.event.listener.ActivityTracker;

public class StartupFallback {

    public static StartupFallback instance;
    
    public static StartupFallback getInstance() 
    {
        if (instance == null) {
            instance = new StartupFallback();
        }
        return instance;
    }

    public final boolean isFirstLaunch() 
    {
        // A missing preference reads as false, so a fresh store takes the registration branch in
        // launch.
        return PrefsStore.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 189), false);
    }

    public void init() 
    {
        launch();
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 140),
                Base64DecryptUtils.decrypt(new byte[]{}, 139));
        
    }

    public final void launch() 
    {
        if (!isFirstLaunch()) {
            // Registers an anonymous tracker that overrides nothing, and no sync is started on
            // this path.
            ComponentRegistry.fallbackCallback.register(new ActivityTracker() {});
        } else{
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 29),
                    HexDecryptUtils.decrypt(new byte[]{}, 193));
            
            SyncManager.getInstance().start();
        }

    }
}
