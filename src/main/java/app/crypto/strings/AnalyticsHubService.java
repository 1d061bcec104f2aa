/*
 * Forwards the AdSdkHolder interface to the AnalyticsHub singleton: lifecycle calls, custom events
 * and crash uploads. Each method makes exactly one call, passing its arguments on as received.
 * Lifecycle order and timing are therefore whatever the host delivers to this service.
 */
package app.crypto.strings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.midavio.AnalyticsHub;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;


@ServiceImpl
public class AnalyticsHubService implements app.registry.component.modules.AdSdkHolder {
    
    @Override
    public void applicationAttachBaseContext(Application app, Context base) {
        AnalyticsHub.getInstance().applicationAttachBaseContext(app, base);
    }
    
    @Override
    public void event(Context context, String eventName, HashMap<String, String> extendMap) {
        // The event name and the extra string map go through unchanged, together with the caller's
        // context.
        AnalyticsHub.getInstance().event(context, eventName, extendMap);
    }
    
    @Override
    public void applicationOnCreate(Application app) {
        AnalyticsHub.getInstance().applicationOnCreate(app);
    }
    
    @Override
    public void activityOnCreate(Activity activity) {
        AnalyticsHub.getInstance().activityOnCreate(activity);
    }
    
    @Override
    public void crashUpload(String key, HashMap<String, Object> map) {
        // The crash key and its map of values are handed over as given, with no copying or
        // filtering here.
        AnalyticsHub.getInstance().crashUpload(key, map);
    }
    
    @Override
    public void init(Context context) {
        // Unlike SdkHubService.init, the context is passed on to the hub.
        AnalyticsHub.getInstance().init(context);
    }

    @Override
    public void warmUp() {
        // Only fetches the singleton; nothing is initialised here.
        AnalyticsHub.getInstance();
    }

    @Override
    public void activityOnPause(Activity activity) {
        AnalyticsHub.getInstance().activityOnPause(activity);
    }

    @Override
    public void activityOnResume(Activity activity) {
        AnalyticsHub.getInstance().activityOnResume(activity);
    }
    
}
