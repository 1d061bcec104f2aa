/*
 * Sends app and game analytics calls to a list of AnalyticsSdk implementations, and for some calls
 * also to SdkHub through sendToSdk. The list is filled by applicationAttachBaseContext, which
 * calls loadListeners. That method reads XML entries selected by a config value, takes the text of
 * one tag from each entry, and creates each distinct class name by reflection. Nearly every other
 * public method loops over that list in registration order, so calls made before
 * applicationAttachBaseContext reach no listener. Whether SdkHub is reachable is checked once and
 * the result is cached in sdkState.
 */
package com.midavio;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.devicekit.DeviceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.crypto.strings.AnalyticsSdk;
import app.sdk.core.singleton.Singleton;
import app.ads.util.AssetCacheLoader;
import app.ads.util.LaunchTimer;
import app.ads.util.PrefsStore;
import app.facade.ConfigProvider;
import app.core.startup.SdkHub;

public class AnalyticsHub extends Singleton {

    /**
     * Filled only by registerListener, in the order each class name first appears in the XML
     * entries. Nothing clears it, so a repeated applicationAttachBaseContext call appends fresh
     * instances.
     */
    private final List<AnalyticsSdk> listeners = new ArrayList<>();
    /**
     * Three states for SdkHub: -1 means not yet checked, 0 means the check started or failed, and
     * 1 means SdkHub.getInstance() returned normally. It is set to 0 before the try, so a failed
     * check is never retried.
     */
    private int sdkState = -1;
    /**
     * Makes init run its listener setup and startup events once per hub instance.
     */
    private boolean initialized = false;

    /**
     * Collects listener class names from the configured XML entries, then registers each name.
     */
    private void loadListeners(Context context) {
        List<String> list = new ArrayList<>();
        try {
            List<String> xmlList = AssetCacheLoader.loadEntries(context,
                    ConfigProvider.instance().getSimpleConfig(HexDecryptUtils.decrypt(new byte[]{}, 49)));
            // A null or empty entry list yields no names, so no listeners are added.
            if ((xmlList != null && xmlList.size() != 0)) {
                for (String s : xmlList) {
                    // Each entry is turned into bytes with the platform default charset before
                    // parsing.
                    Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(s.getBytes()));
                    Element documentElement = document.getDocumentElement();
                    if (documentElement != null) {
                        // Only the first element with the configured tag is read. Entries without
                        // that tag are skipped.
                        Element element = (Element) documentElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 139)).item(0);
                        // The contains check removes repeats within one call, e.g. two entries
                        // naming the same class yield one listener.
                        if (element != null && !list.contains(element.getTextContent())) {
                            list.add(element.getTextContent());
                        }
                    }
                }
            }
        } catch (IOException e) {
            // An IO, parser-setup or parse exception stops the loop at that entry. Names gathered
            // from earlier entries are still registered below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        for (String s : list) {
            registerListener(s, context);
        }
    }

    // 根据具体的Listener的名称(具体的Listener类名)，实例化具体的类

    private void registerListener(String className, Context context) {
        // Null names are skipped, since an entry's text content may be null.
        if (className == null) {
            return;
        }

        ClassLoader classLoader = getClass().getClassLoader();

        try {
            Class<AnalyticsSdk> analyticsSdkClass = AnalyticsSdk.class;
            Class<?> aClass = classLoader.loadClass(className);
            // Only classes assignable to AnalyticsSdk become listeners. Other classes are ignored
            // without any output.
            if (analyticsSdkClass.isAssignableFrom(aClass)) {
                // newInstance needs an accessible no-argument constructor. A load or construction
                // failure falls into the empty catch, so that name is dropped with no trace.
                AnalyticsSdk analyticsSdk = (AnalyticsSdk) aClass.newInstance();
                listeners.add(analyticsSdk);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns the instance that Singleton keeps for this class.
     */
    public static AnalyticsHub getInstance() {
        return (AnalyticsHub) Singleton.getInstance(AnalyticsHub.class);
    }

    public void sendToSdk(String key, HashMap<String, String> map) {
        if (this.sdkState == -1) {
            this.sdkState = 0;
            try {
                // The first getInstance call also serves as the availability check. Any Throwable
                // leaves sdkState at 0, so all later sendToSdk calls do nothing.
                SdkHub.getInstance();
                this.sdkState = 1;
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        if (this.sdkState == 1) {
            // The map is null for events sent by key only.
            SdkHub.getInstance().keyBehaviorEvent(key, map);
        }
    }

    /**
     * Forwards to each listener in registration order. An exception from one listener propagates
     * and skips the rest, as in most forwarding methods below.
     */
    public void activityOnActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.onActivityResult(act, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity act) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.onCreate(act);
        }
    }

    public void activityOnDestroy(Activity act) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.onDestroy(act);
        }
    }

    public void activityOnPause(Activity act) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.onPause(act);
        }
    }

    public void activityOnResume(Activity act) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.onResume(act);
        }
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        // The only place listeners are loaded, so it must run before any other method has
        // listeners to reach. Listeners receive the application, not the context argument.
        this.loadListeners(application);
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.applicationAttachBaseContext(application);
        }
    }

    /**
     * Reaches only the listeners loaded earlier by applicationAttachBaseContext.
     */
    public void applicationOnCreate(Application application) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.applicationOnCreate(application);
        }
    }

    /**
     * Bonus calls go to listeners only, never to SdkHub.
     */
    public void bonus(double count, int payChannel) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.bonus(count, payChannel);
        }
    }

    public void bonus(String channel, int virtualCurrencyAmount, double inGameAmount, int reason) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.bonus(channel, virtualCurrencyAmount, inGameAmount, reason);
        }
    }

    public void buy(String item, int itemNumber, double priceInVirtualCurrency) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.buy(item, itemNumber, priceInVirtualCurrency);
        }
    }

    /**
     * The catch wraps the whole loop, so a Throwable from one listener is printed and the
     * remaining listeners are skipped.
     */
    public void crashUpload(String category, HashMap<String, Object> map) {
        try {
            for (AnalyticsSdk analyticsSdk : this.listeners) {
                analyticsSdk.crashUpload(category, map);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void event(Context context, String category) {
        // Categories starting with a configured prefix gain launch-time entries and are rerouted
        // to the map overload, which returns here without calling the plain listener event.
        if (!TextUtils.isEmpty(category) && category.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 61))) {
            HashMap<String, String> map = new HashMap<>();
            int elapsedSeconds = LaunchTimer.getTimer().getElapsedSeconds();
            // Worked example: 55 elapsed seconds stores "40" plus a fixed flag entry, while 12
            // seconds stores "12" under a different key. In both cases the raw count is also
            // stored under a fourth key.
            if (elapsedSeconds > 40) {
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 53), "" + 40);
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 45));
            } else {
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 63), "" + elapsedSeconds);
            }
            map.put(HexDecryptUtils.decrypt(new byte[]{}, 234), "" + elapsedSeconds);
            event(context, category, map);
            return;
        }
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.event(context, category);
        }
        // Categories without the prefix reach every listener, then SdkHub with a null map.
        sendToSdk(category, null);
    }

    public void event(Context context, String category, String label) {
        // A null label falls back to the plain overload, so the prefix handling there still
        // applies.
        if (label == null) {
            event(context, category);
            return;
        }
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.event(context, category, label);
        }
        HashMap<String, String> map = new HashMap<>(1);
        // The category is both the SdkHub key and the map key, e.g. ("shop","open") sends key
        // "shop" with map {shop=open}.
        map.put(category, label);
        sendToSdk(category, map);
    }

    public void event(Context context, String category, HashMap<String, String> map) {
        try {
            // Copying first means a null map throws inside the try, which is caught and printed,
            // so no receiver is called. Each listener and SdkHub get a separate copy, so changes
            // made by one receiver are not seen by the others.
            HashMap<String, String> map2 = new HashMap<>(map);
            for (AnalyticsSdk analyticsSdk : this.listeners) {
                analyticsSdk.event(context, category, new HashMap<>(map2));
            }
            sendToSdk(category, new HashMap<>(map2));
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Goes to listeners only, with the caller's map passed through uncopied.
     */
    public void eventValue(Context context, String category, HashMap<String, String> map, int value) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.eventValue(context, category, map, value);
        }
    }

    public void failLevel(String levelName, String cause) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.failLevel(levelName, cause);
        }
        // The SdkHub key is a fixed prefix followed by the level name.
        sendToSdk(Base64DecryptUtils.decrypt(new byte[]{}, 232) + levelName, null);
    }

    public void finishLevel(String levelName, String action) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.finishLevel(levelName, action);
        }
        sendToSdk(HexDecryptUtils.decrypt(new byte[]{}, 91) + levelName, null);
    }

    public void init(Context context) {
        if (!this.initialized) {
            this.initialized = true;
            // Listeners are initialised before the startup events below are sent. If init runs
            // before applicationAttachBaseContext, the list is empty but initialized is still set,
            // so later init calls do nothing.
            for (AnalyticsSdk analyticsSdk : this.listeners) {
                analyticsSdk.init(context);
            }
            // A stored value of 0, which is also the default, means the one-time event has not
            // been sent. It writes 1 and sends that event once, before the event sent on every
            // init.
            if (PrefsStore.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 100), 0) == 0) {
                PrefsStore.putInt(HexDecryptUtils.decrypt(new byte[]{}, 75), 1);
                event(context, HexDecryptUtils.decrypt(new byte[]{}, 46));
            }
            event(context, HexDecryptUtils.decrypt(new byte[]{}, 146));
        }
    }

    public void limitedEvent(Context context, String category, HashMap<String, String> map) {
        // A supplied map is changed in place, so the caller sees the added device entries.
        HashMap<String, String> map2 = map == null ? new HashMap<>() : map;
        // Adds the Wi-Fi SSID, volume, plug type and battery level from DeviceUtils. The result
        // goes to listeners only, not SdkHub.
        map2.put(HexDecryptUtils.decrypt(new byte[]{}, 7), DeviceUtils.getWifiSsid());
        map2.put(Base64DecryptUtils.decrypt(new byte[]{}, 151), "" + DeviceUtils.getVolume());
        map2.put(HexDecryptUtils.decrypt(new byte[]{}, 182), "" + DeviceUtils.getPlugType());
        map2.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), "" + DeviceUtils.getBatteryLevel());
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.event(context, category, map2);
        }
    }

    /**
     * Page tracking is forwarded to listeners only.
     */
    public void onPageEnd(String pageName) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.onPageEnd(pageName);
        }
    }

    public void onPageStart(String pageName) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.onPageStart(pageName);
        }
    }

    /**
     * Both pay overloads are forwarded to listeners only.
     */
    public void pay(double cash, double coin, int paySource) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.pay(cash, coin, paySource);
        }
    }

    public void pay(double cash, String source, int coin, double bonus, int type) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.pay(cash, source, coin, bonus, type);
        }
    }

    /**
     * Sign-in and sign-off calls are forwarded to listeners unchanged.
     */
    public void profileSignIn(String provider, String id) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.profileSignIn(provider, id);
        }
    }

    public void profileSignIn(String id) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.profileSignIn(id);
        }
    }

    public void profileSignOff() {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.profileSignOff();
        }
    }

    /**
     * Same catch placement as crashUpload: one failing listener stops delivery to the listeners
     * after it.
     */
    public void realTimeUpload(String category, HashMap<String, Object> map) {
        try {
            for (AnalyticsSdk analyticsSdk : this.listeners) {
                analyticsSdk.realTimeUpload(category, map);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public void setAccountId(String userUniqueId) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.setAccountId(userUniqueId);
        }
    }

    public void setFirstLaunchEvent(Context context, List<String> events) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.setFirstLaunchEvent(context, events);
        }
    }

    public void setOpenGLContext(GL10 gl) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.setOpenGLContext(gl);
        }
    }

    public void setPlayerLevel(int playerLevel) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.setPlayerLevel(playerLevel);
        }
        // The player level is appended to a fixed prefix as text, e.g. level 7 gives the prefix
        // followed by "7".
        sendToSdk(HexDecryptUtils.decrypt(new byte[]{}, 165) + playerLevel, null);
    }

    public void startLevel(String levelName) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.startLevel(levelName);
        }
        // Uses its own fixed prefix, separate from those of failLevel and finishLevel.
        sendToSdk(HexDecryptUtils.decrypt(new byte[]{}, 226) + levelName, null);
    }

    /**
     * The map is passed to every listener as is, without a copy.
     */
    public void trackCommonParameter(Map<String, Object> map) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.trackCommonParameter(map);
        }
    }

    public void trackCustomParameter(String customParameter) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.trackCustomParameter(customParameter);
        }
    }

    /**
     * Item use goes to listeners only, with no SdkHub key.
     */
    public void use(String item, int itemNumber, double pricePerOne) {
        for (AnalyticsSdk analyticsSdk : this.listeners) {
            analyticsSdk.use(item, itemNumber, pricePerOne);
        }
    }
}
