/*
 * Abstract base for an analytics reporting backend that keeps no state of its own. Subclasses must
 * implement initialization, the Application and Activity lifecycle hooks, custom events, level
 * progress, payment and virtual-item tracking, and sign-in and sign-off. A second group of hooks
 * has empty bodies, so a subclass overrides only the ones it supports and calls to the rest do
 * nothing. The class itself sets no order of calls; any order comes from the subclass and its
 * callers.
 */
package app.crypto.strings;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * 统计上报系统
 */
public abstract class AnalyticsSdk {
    
    public abstract boolean init(Context applicationContext);

    /**
     * Empty by default, so a subclass that does not override it drops the id without any error.
     */
    public void setAccountId(String uuid) {}

    /**
     * Receives the full channel list at once; does nothing unless overridden.
     */
    public void setFirstLaunchEvent(Context applicationContext, List<String> allChannel) {}
    
    public abstract void applicationAttachBaseContext(Application app);

    public abstract void applicationOnCreate(Application app);
    
    public abstract void onCreate(Activity act);

    public abstract void onResume(Activity act);

    public abstract void onPause(Activity act);

    public abstract void onDestroy(Activity act);
    
    public abstract void onActivityResult(Activity act, int requestCode, int resultCode, Intent data);
    
    public abstract void setDebugMode(boolean isDebug);
    
    public abstract void event(Context context, String eventId);
    
    public abstract void event(Context context, String eventId, String label);
    
    /**
     * Overloads differ only in payload: no extra data, a single label, or a map of key-value
     * params.
     */
    public abstract void event(Context context, String eventId, HashMap<String, String> params);
    
    /**
     * Same as the params overload but also carries an int value for each event.
     */
    public abstract void eventValue(Context context, String eventId, HashMap<String, String> params, int value);
    
    public abstract void setOpenGLContext(GL10 gl);

    public abstract void setPlayerLevel(int level);

    public abstract void startLevel(String level);
    
    public abstract void finishLevel(String level, String detail);
    
    public abstract void failLevel(String level, String detail);
    
    /**
     * Detailed form with item, count and unit price; the shorter overload below carries only
     * amount and coin.
     */
    public abstract void pay(double amount, String item, int count, double price, int source);
    
    public abstract void pay(double amount, double coin, int source);
    
    public abstract void buy(String item, int count, double price);
    
    public abstract void use(String item, int count, double price);
    
    /**
     * Two overloads, matching buy and use with an added trigger, plus a coin-only form.
     */
    public abstract void bonus(String item, int count, double price, int trigger);
    
    public abstract void bonus(double coin, int trigger);
    
    public abstract void profileSignIn(String userId, String provider);
    
    public abstract void profileSignIn(String userId);
    
    public abstract void profileSignOff();
    
    /**
     * This hook and all below it do nothing unless a subclass overrides them.
     */
    public void trackCommonParameter(Map<String, Object> map) {}
    
    public void trackCustomParameter(String parameter) {}
    
    public void onPageStart(String pageName) {}

    public void onPageEnd(String pageName) {}
    
    public void crashUpload(String key, HashMap<String, Object> map) {}
    
    public void realTimeUpload(String key, HashMap<String, Object> value) {}
    
}
