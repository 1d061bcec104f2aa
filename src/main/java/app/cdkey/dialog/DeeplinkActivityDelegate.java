/*
 * Forwards an activity's lifecycle callbacks to a LifecycleRegistry, so getLifecycle reflects the
 * activity's state, and to SdkBootstrap, and turns deeplink intents into a string map stored in
 * DeeplinkManager. The host activity calls each hook from its matching callback. onResume and
 * onNewIntent both run parseDeeplinkParams, so parameters are collected on every resume as well as
 * on each new intent. showAdIfAllowed checks the hide flag held by DeeplinkManager before asking
 * AdManager to load.
 */
package app.cdkey.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Set;

import ad.adapter.base.AdManager;
import app.ads.util.LogUtils;
import app.bootstrap.SdkBootstrap;
import app.bootstrap.StatsReporter;
import app.config.remote.AppConfigManager;

public class DeeplinkActivityDelegate {
    /**
     * Public so the host can reach it directly; getLifecycle returns this same instance.
     */
    public LifecycleRegistry lifecycleRegistry;

    public DeeplinkActivityDelegate(LifecycleOwner lifecycleOwner) {
        lifecycleRegistry = new LifecycleRegistry(lifecycleOwner);
    }

    /**
     * Calls checkPendingLoad only when both conditions hold: allowed=true with flag 0 loads, while
     * flag 1 or allowed=false does nothing.
     */
    public void showAdIfAllowed(boolean allowed) {
        int hideAdFlag = DeeplinkManager.getInstance().getHideAdFlag();
        if (allowed && hideAdFlag != 1) {
            AdManager.sharedInstance().checkPendingLoad();
        }
    }

    public void onResume(Activity activity) {
        // The registry moves first, so lifecycle observers see the resumed state before the SDK
        // and deeplink handling run.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        SdkBootstrap.forwardResume(activity);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 244), Base64DecryptUtils.decrypt(new byte[]{}, 222));
        Intent intent = activity.getIntent();
        // The activity's current intent is parsed again on each resume, not only the first.
        parseDeeplinkParams(intent);
    }

    public void onDestroy() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        // Parses the intent passed in rather than activity.getIntent(), because the activity's
        // stored intent isn't replaced here.
        SdkBootstrap.handleNewIntent(activity, intent);
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 62) + intent);
        parseDeeplinkParams(intent);
    }

    public void onStart() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 9), Base64DecryptUtils.decrypt(new byte[]{}, 224));
    }

    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    // Collects extras and URI query parameters when the intent targets the configured deeplink component.
    public final void parseDeeplinkParams(Intent intent) {
        if (intent == null) {
            return;
        }

        ComponentName cn = intent.getComponent();

        // The component's class name only has to contain the configured name, so a substring match
        // is enough; an intent with no component is ignored.
        if (cn != null && cn.getClassName().contains(AppConfigManager.getInstance().getDeeplinkClassName())) {
            Bundle bundle = intent.getExtras();
            // Substituting Bundle.EMPTY makes the loop run zero times instead of failing on a null
            // bundle.
            if (bundle == null) bundle = Bundle.EMPTY;
            HashMap<String, String> routers = new HashMap<>();

            for (String key : bundle.keySet()) {
                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 53) + key + HexDecryptUtils.decrypt(new byte[]{}, 144) + bundle.get(key));
                Object value = bundle.get(key);
                // Null extras are skipped. Strings, Longs, Integers and Booleans go through their
                // typed getters, and anything else becomes text via String.valueOf; for example, a
                // Long 42 becomes "42".
                if (value != null) {
                    if (value instanceof String) {
                        routers.put(key, bundle.getString(key));
                    } else if (value instanceof Long) {
                        routers.put(key, String.valueOf(bundle.getLong(key)));
                    } else if (value instanceof Integer) {
                        routers.put(key, String.valueOf(bundle.getInt(key)));
                    } else if (value instanceof Boolean) {
                        routers.put(key, String.valueOf(bundle.getBoolean(key)));
                    } else {
                        routers.put(key, String.valueOf(bundle.get(key)));
                    }
                }
            }

            Uri data = intent.getData();
            if (data != null) {
                Set<String> names = data.getQueryParameterNames();
                // Query parameters are written after the extras, so a key present in both keeps
                // the URI's value; for a repeated key, getQueryParameter gives its first value.
                for (String key : names) {
                    String value = data.getQueryParameter(key);
                    routers.put(key, value);
                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 232) + key + HexDecryptUtils.decrypt(new byte[]{}, 129) + value);
                }
            }

            // An intent with no extras and no query parameters leaves DeeplinkManager's previously
            // stored parameters untouched.
            if (routers.size() > 0) {
                DeeplinkManager.getInstance().setDeeplinkParams(routers);
            }
        }
    }

    public void onCreate(Bundle bundle, Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        SdkBootstrap.handleCreate(activity);
        StatsReporter.advanceStage(4);
        AppConfigManager.getInstance().applyFullscreen(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        SdkBootstrap.handleActivityResult(activity, requestCode, resultCode, intent);
    }

    public void onPause(Activity activity) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        SdkBootstrap.forwardPause(activity);
    }

    public void onStop() {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    /**
     * Lifecycle.Event has no restart event; the registry gets ON_START through onStart instead.
     */
    public void onRestart() {}
}
