/*
 * Resolves a fixed set of shared components from ServiceLocator.instance once, when the class
 * initialises, and exposes each one through a public static field. Other code then reads these
 * fields directly instead of asking the locator. ServiceLocator.instance must therefore be set
 * before anything first touches this class. coreComponent and secondaryComponent are the only
 * fields this class never assigns. Every other field receives whatever the locator hands back for
 * its declared type.
 */
package app.registry.component;

import app.registry.component.modules.AdDispatcher;
import app.registry.component.modules.AdFilter;
import app.registry.component.modules.FallbackCallback;
import app.registry.component.modules.AdInfo;
import app.registry.component.modules.AdParser;
import app.registry.component.modules.AdSdkHolder;
import app.registry.component.modules.AdSource;
import app.registry.component.modules.AppHandler;
import app.registry.component.modules.AppStartupCallback;
import app.registry.component.modules.ActivityTracker2;
import app.registry.component.modules.ClickHandlerBase;
import app.registry.component.modules.ConfigManager;
import app.registry.component.modules.CountdownCallback;
import app.registry.component.modules.EmptyHolder;
import app.registry.component.modules.EventReporter;
import app.registry.component.modules.JsonParser;
import app.registry.component.modules.LifecycleCallback;
import app.registry.component.modules.LifecycleListener;
import app.registry.component.modules.Logger2;
import app.registry.component.modules.MainThreadRunner;
import app.registry.component.modules.NoticeService;
import app.registry.component.modules.OrderDataCallbacks;
import app.registry.component.modules.OrderListener;
import app.registry.component.modules.PathSplitter;
import app.registry.component.modules.ProcessChecker;
import app.registry.component.modules.ServiceContract;
import app.registry.component.modules.SessionInfo;
import app.registry.component.modules.StartupCallback;
import app.registry.component.modules.TaskScheduler;
import app.registry.component.modules.UrlBuilder;
import app.registry.component.modules.WorkerPool;

/**
 * Holds one instance per component type, each obtained from ServiceLocator when the class loads.
 */
public class ComponentRegistry {
    /**
     * None of these fields is final, so any code can replace an instance after initialisation, and
     * every later reader of the field then gets the replacement instead of what the locator
     * returned.
     */
    public static EmptyHolder emptyHolder;
    public static EventReporter eventReporter;
    public static MainThreadRunner mainThreadRunner;
    public static PathSplitter pathSplitter;
    public static LifecycleCallback lifecycleCallback;
    public static WorkerPool workerPool;
    public static LifecycleListener lifecycleListener;
    public static AppStartupCallback appStartupCallback;
    public static ActivityTracker2 activityTracker2;
    public static OrderDataCallbacks orderDataCallbacks;
    public static UrlBuilder urlBuilder;
    public static OrderListener orderListener;
    public static ProcessChecker processChecker;
    public static JsonParser jsonParser;
    public static CountdownCallback countdownCallback;
    public static NoticeService noticeService;
    public static AdInfo adInfo;
    public static AdSource adSource;
    public static ConfigManager configManager;
    public static TaskScheduler taskScheduler;
    public static AppHandler appHandler;
    public static AdDispatcher adDispatcher;
    public static ServiceContract serviceContract;
    public static ClickHandlerBase clickHandlerBase;
    public static SessionInfo sessionInfo;
    public static Logger2 logger2;
    public static AdFilter adFilter;
    public static AdParser adParser;
    public static AdSdkHolder adSdkHolder;
    public static StartupCallback startupCallback;
    public static FallbackCallback fallbackCallback;
    /** Set only where a process runs the core or the secondary component; SdkRegistry checks them for null. */
    public static Object coreComponent;
    /**
     * Like coreComponent, the static block below never assigns this field, so it holds null until
     * code elsewhere stores an object in it.
     */
    public static Object secondaryComponent;
    /** Ad manager components that a registry may serve under these types. */
    public static ad.sdk.support.runtime.registry.component.ContextInitializer contextInitializer;
    /**
     * Written with its full package name, as is contextInitializer, so it needs no import.
     * payLifecycle needs the same style because its simple name, LifecycleCallback, already refers
     * to the imported modules type.
     */
    public static ad.sdk.support.runtime.registry.component.CacheConfig cacheConfig;
    /** The payment service. */
    public static app.core.base.common.component.lifecycle.LifecycleCallback payLifecycle;

    static {
        // This block runs once, on first use of any ComponentRegistry member. If it throws, for
        // example because ServiceLocator.instance is null, the class fails to initialise and every
        // later access throws NoClassDefFoundError.
        ServiceLocator locator = ServiceLocator.instance;
        // Lookups run in the order written. If one throws, every field after it stays unassigned,
        // and the first access to this class fails with ExceptionInInitializerError instead of the
        // original exception.
        emptyHolder = locator.get(EmptyHolder.class);
        eventReporter = locator.get(EventReporter.class);
        mainThreadRunner = locator.get(MainThreadRunner.class);
        pathSplitter = locator.get(PathSplitter.class);
        lifecycleCallback = locator.get(LifecycleCallback.class);
        workerPool = locator.get(WorkerPool.class);
        lifecycleListener = locator.get(LifecycleListener.class);
        appStartupCallback = locator.get(AppStartupCallback.class);
        activityTracker2 = locator.get(ActivityTracker2.class);
        orderDataCallbacks = locator.get(OrderDataCallbacks.class);
        urlBuilder = locator.get(UrlBuilder.class);
        orderListener = locator.get(OrderListener.class);
        processChecker = locator.get(ProcessChecker.class);
        jsonParser = locator.get(JsonParser.class);
        countdownCallback = locator.get(CountdownCallback.class);
        noticeService = locator.get(NoticeService.class);
        adInfo = locator.get(AdInfo.class);
        adSource = locator.get(AdSource.class);
        configManager = locator.get(ConfigManager.class);
        taskScheduler = locator.get(TaskScheduler.class);
        appHandler = locator.get(AppHandler.class);
        adDispatcher = locator.get(AdDispatcher.class);
        serviceContract = locator.get(ServiceContract.class);
        clickHandlerBase = locator.get(ClickHandlerBase.class);
        sessionInfo = locator.get(SessionInfo.class);
        logger2 = locator.get(Logger2.class);
        adFilter = locator.get(AdFilter.class);
        adParser = locator.get(AdParser.class);
        adSdkHolder = locator.get(AdSdkHolder.class);
        startupCallback = locator.get(StartupCallback.class);
        fallbackCallback = locator.get(FallbackCallback.class);
        contextInitializer = locator.get(ad.sdk.support.runtime.registry.component.ContextInitializer.class);
        cacheConfig = locator.get(ad.sdk.support.runtime.registry.component.CacheConfig.class);
        // The class literal must be fully qualified because the imported
        // modules.LifecycleCallback, used for lifecycleCallback, is a different type with the same
        // simple name. Each key passed to get is exactly the type that its field is declared as.
        payLifecycle = locator.get(app.core.base.common.component.lifecycle.LifecycleCallback.class);
    }
}
