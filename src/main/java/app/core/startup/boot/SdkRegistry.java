/*
 * Picks and runs the SDK startup sequence that fits the current process, and routes analytics
 * events to StatsManager. dispatch checks the process name and the component fields of
 * ComponentRegistry, then runs one of three sequences; each first loads StatsManager state and
 * then calls its other managers in a fixed order. Every sequence catches Throwable, so a failing
 * step skips the rest of that sequence without crashing the caller.
 */
package app.core.startup.boot;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.runtime.RuntimeInfo;

import java.util.HashMap;

import app.registry.component.ComponentRegistry;
import app.core.startup.boot.module.AdSdkHolder;
import app.config.remote2.StartupManager;
import app.config.remote2.SyncManager;
import app.core.startup.UsageTracker;
import app.stats.StatsManager;

public class SdkRegistry {
    public static SdkRegistry instance;

    /**
     * Created lazily on first call, with no locking.
     */
    public static SdkRegistry getInstance() {
        if (instance == null) {
            instance = new SdkRegistry();
        }
        return instance;
    }

    public void startAll() {
        try {
            StatsManager.getInstance().loadState();
            AdSdkHolder.getInstance().init();
            SyncManager.getInstance().init();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void flushAll() {
        try {
            StatsManager.getInstance().loadState();
            AdSdkHolder.getInstance().start();
            UsageTracker.getInstance().clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void stopAllSdks() {
        try {
            StatsManager.getInstance().loadState();
            AdSdkHolder.getInstance().stopAll();
            StartupManager.getInstance().init();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据当前进程选择初始化流程
     */
    public void dispatch() {
        try {
            // The secondary check runs first, so a process matching both names goes to flushAll; a
            // process matching neither, or whose component is still null, falls through to
            // startAll.
            if (isSecondaryReady()) {
                flushAll();
            } else if (isCoreReady()) {
                stopAllSdks();
            } else {
                startAll();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public final boolean isCoreReady() {
        // The && short-circuits, so the component field is read only when the process name
        // contains the decoded marker.
        return RuntimeInfo.getProcessName().contains(HexDecryptUtils.decrypt(new byte[]{}, 68)) && ComponentRegistry.coreComponent != null;
    }

    public final boolean isSecondaryReady() {
        return RuntimeInfo.getProcessName().contains(Base64DecryptUtils.decrypt(new byte[]{}, 21)) && ComponentRegistry.secondaryComponent != null;
    }

    /**
     * 事件追踪
     *
     * @param eventName     事件名称
     * @param eventValueMap 事件参数
     */
    public void track(String eventName, HashMap<String, String> eventValueMap) {
        StatsManager.getInstance().dispatchEvent(eventName, eventValueMap);
    }
}
