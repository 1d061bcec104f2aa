/*
 * Fans each application and activity event out to whichever modules ComponentRegistry holds,
 * skipping any null slot, and to a few fixed singletons: ActivityEventHandler's manager,
 * PayManager, SocialManager, AnalyticsHub, SdkHub and AnalyticsReporter. attach takes the base
 * context the way an application's attachBaseContext does, and init matches onCreate, so attach
 * runs first. Only attach's module calls and init's last social step sit inside catch-all blocks;
 * an exception anywhere else reaches the caller.
 */
package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.midavio.AnalyticsHub;
import com.torletor.sdk.SocialManager;

import ad.sdk.core.adapter.ActivityEventHandler;

import app.ads.util.PrefsStore;
import app.ads.util.SharedPrefsUtils;
import app.dialog.PayManager;
import app.json.payload.AnalyticsReporter;
import app.registry.component.ComponentRegistry;
import app.registry.component.modules.AdSdkHolder;
import app.registry.component.modules.AppStartupCallback;
import app.registry.component.modules.CountdownCallback;
import app.registry.component.modules.LifecycleCallback;

/**
 * Sets the program going from the application: activity tracking and the stores as soon as the base context is
 * attached, then the registered services and the ad manager; and hands the game's main activity to them (the
 * SdkBootstrap calls of its delegate, and start, restart, stop, rotation, saved state and destroy from the activity
 * itself).
 */
public class SdkBootstrap {

    public static void attach(Application application, Context base) {
        // The activity tracker and both stores are set up outside the try, so a failure there
        // propagates; inside the try, a throw from one module skips every module after it.
        MainController.getInstance().init(application);
        SharedPrefsUtils.init(application);
        PrefsStore.init(application);
        try {
            ActivityEventHandler.getManager().applicationAttachBaseContext(application, base);
            // Only the ad manager, countdown hub, ad SDK holder and pay module receive the base
            // context here; the social callback is first reached in init.
            CountdownCallback hub = ComponentRegistry.countdownCallback;
            if (hub != null) {
                hub.attachBaseContext(application, base);
            }
            AdSdkHolder analytics = ComponentRegistry.adSdkHolder;
            if (analytics != null) {
                analytics.applicationAttachBaseContext(application, base);
            }
            // Fully qualified because the imported LifecycleCallback is a different type, which
            // serves the social module.
            app.core.base.common.component.lifecycle.LifecycleCallback pay = ComponentRegistry.payLifecycle;
            if (pay != null) {
                pay.applicationAttachBaseContext2(application, base);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void init(Application application) {
        // Reports stage 1 through StatsReporter before any module runs.
        StatsReporter.advanceStage(1);
        // Each module gets its create hook and then its init, in that order; the pay module is
        // also made sure of initialization before either.
        AppStartupCallback startup = ComponentRegistry.appStartupCallback;
        if (startup != null) {
            startup.onAppCreate(application);
            startup.initStartup(application);
        }
        CountdownCallback hub = ComponentRegistry.countdownCallback;
        if (hub != null) {
            hub.onCreate(application);
            hub.init(application);
        }
        AdSdkHolder analytics = ComponentRegistry.adSdkHolder;
        if (analytics != null) {
            analytics.applicationOnCreate(application);
            analytics.init(application);
        }
        app.core.base.common.component.lifecycle.LifecycleCallback pay = ComponentRegistry.payLifecycle;
        if (pay != null) {
            pay.ensureInitialized();
            pay.applicationOnCreate2(application);
            pay.init3(application);
        }
        // The analytics reporter is initialized after all the modules, and MainController's resume
        // and pause callbacks forward to it; the ad manager's create hook follows.
        AnalyticsReporter.getInstance().init(application);
        ActivityEventHandler.getManager().applicationOnCreate(application);
        // Only this social step is guarded; a throw earlier in init reaches the caller.
        try {
            LifecycleCallback social = ComponentRegistry.lifecycleCallback;
            if (social != null) {
                social.onAppInit(application);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // ---- the game's main activity, through its delegate: every registered module and the ad manager hear it ----

    public static void handleCreate(Activity activity) {
        // Order: countdown hub, ad SDK holder, social callback, pay module, then the ad manager
        // last; forwardResume and forwardPause keep the same order.
        CountdownCallback hub = ComponentRegistry.countdownCallback;
        if (hub != null) {
            hub.onActivityCreate(activity);
        }
        AdSdkHolder analytics = ComponentRegistry.adSdkHolder;
        if (analytics != null) {
            analytics.activityOnCreate(activity);
        }
        LifecycleCallback social = ComponentRegistry.lifecycleCallback;
        if (social != null) {
            social.onActivityCreated(activity);
        }
        app.core.base.common.component.lifecycle.LifecycleCallback pay = ComponentRegistry.payLifecycle;
        if (pay != null) {
            pay.activityOnCreate2(activity);
        }
        ActivityEventHandler.getManager().activityOnCreate(activity);
    }

    public static void forwardResume(Activity activity) {
        CountdownCallback hub = ComponentRegistry.countdownCallback;
        if (hub != null) {
            hub.onActivityResume(activity);
        }
        AdSdkHolder analytics = ComponentRegistry.adSdkHolder;
        if (analytics != null) {
            analytics.activityOnResume(activity);
        }
        LifecycleCallback social = ComponentRegistry.lifecycleCallback;
        if (social != null) {
            social.onActivityResumed(activity);
        }
        app.core.base.common.component.lifecycle.LifecycleCallback pay = ComponentRegistry.payLifecycle;
        if (pay != null) {
            pay.activityOnResume2(activity);
        }
        ActivityEventHandler.getManager().activityOnResume(activity);
    }

    public static void forwardPause(Activity activity) {
        CountdownCallback hub = ComponentRegistry.countdownCallback;
        if (hub != null) {
            hub.onActivityPause(activity);
        }
        AdSdkHolder analytics = ComponentRegistry.adSdkHolder;
        if (analytics != null) {
            analytics.activityOnPause(activity);
        }
        LifecycleCallback social = ComponentRegistry.lifecycleCallback;
        if (social != null) {
            social.onActivityPaused(activity);
        }
        app.core.base.common.component.lifecycle.LifecycleCallback pay = ComponentRegistry.payLifecycle;
        if (pay != null) {
            pay.activityOnPause2(activity);
        }
        ActivityEventHandler.getManager().activityOnPause(activity);
    }

    /**
     * Start, restart, stop, rotation and saved state bypass the registry and go straight to the
     * singleton managers; only start also reaches PayManager.
     */
    public static void forwardStart(Activity activity) {
        PayManager.getInstance().activityOnStart(activity);
        SocialManager.getInstance().activityonStart(activity);
    }

    public static void forwardRestart(Activity activity) {
        SocialManager.getInstance().activityOnRestart(activity);
    }

    public static void forwardStop(Activity activity) {
        SocialManager.getInstance().activityOnStop(activity);
    }

    public static void forwardConfigurationChanged(Activity activity, Configuration newConfig) {
        SocialManager.getInstance().activityOnConfigurationChanged(activity, newConfig);
    }

    public static void forwardSaveInstanceState(Activity activity, Bundle outState) {
        SocialManager.getInstance().activityOnSaveInstanceState(activity, outState);
    }

    /**
     * Destroy reaches the countdown hub through the registry but the analytics, social and pay
     * singletons directly, and the ad manager hears it last.
     */
    public static void forwardDestroy(Activity activity) {
        CountdownCallback hub = ComponentRegistry.countdownCallback;
        if (hub != null) {
            hub.onActivityDestroy(activity);
        }
        AnalyticsHub.getInstance().activityOnDestroy(activity);
        SocialManager.getInstance().activityOnDestroy(activity);
        PayManager.getInstance().activityOnDestroy(activity);
        ActivityEventHandler.getManager().activityOnDestroy(activity);
    }

    /** The new intent becomes the activity's, so what it carries (a deeplink) is read on resume. */
    public static void handleNewIntent(Activity activity, Intent intent) {
        // Done before the social and pay modules are told, so any of them reading
        // activity.getIntent() sees the new intent.
        activity.setIntent(intent);
        SocialManager.getInstance().activityOnNewIntent(activity, intent);
        app.core.base.common.component.lifecycle.LifecycleCallback pay = ComponentRegistry.payLifecycle;
        if (pay != null) {
            pay.activityOnNewIntent2(intent);
        }
    }

    public static void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Up to four receivers in fixed order; unlike the other forwards this one reaches SdkHub,
        // and the ad manager is not told.
        app.core.startup.SdkHub.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        AnalyticsHub.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        SocialManager.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
        app.core.base.common.component.lifecycle.LifecycleCallback pay = ComponentRegistry.payLifecycle;
        if (pay != null) {
            pay.activityOnActivityResult2(activity, requestCode, resultCode, data);
        }
    }
}
