package app.registry.component.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics hub's service: lifecycle, events and crash reports handed on to the hub. */
public interface AdSdkHolder {
    void applicationAttachBaseContext(Application app, Context base);

    void event(Context context, String eventName, HashMap<String, String> extendMap);

    void applicationOnCreate(Application app);

    void activityOnCreate(Activity activity);

    void crashUpload(String key, HashMap<String, Object> map);

    void init(Context context);

    void warmUp();

    void activityOnPause(Activity activity);

    void activityOnResume(Activity activity);
}
