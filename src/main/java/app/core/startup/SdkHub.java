/*
 * Singleton hub that reads SDK class names from XML config entries, creates them by reflection,
 * and passes lifecycle, event and payment calls on to every SdkBase whose init succeeded. The
 * Application must be set first, through applicationAttachBaseContext or applicationOnCreate,
 * since loadConfigClasses returns early without it. applicationOnCreate loads the config and
 * registers the app-tag classes at once, while init() later runs Bootstrap and registers the
 * init-tag classes a single time. An event goes to each SDK, then to AnalyticsSdk through
 * keyBehaviorEvent, then to EventMonitor, which also answers the stored counter queries.
 */
package app.core.startup;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bootstrap.Bootstrap;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import app.sdk.core.singleton.Singleton;
import app.ads.util.AssetCacheLoader;
import app.ads.util.LogUtils;
import app.ads.util.PrefsStore;
import app.config.remote.AppConfigManager;

public class SdkHub extends Singleton {

    /**
     * Static, and refilled by loadConfigClasses. initClassNames is read only by init(), so calling
     * init before applicationOnCreate registers nothing.
     */
    private static final List<String> initClassNames = new ArrayList<>();
    private static final List<String> appClassNames = new ArrayList<>();

    /**
     * Holds only SdkBase instances whose init(application) returned true; every fan-out method
     * iterates this list.
     */
    private final List<SdkBase> sdks = new ArrayList<>();
    private Application application = null;
    /**
     * Fallback returned by getActiveFlag when reading the configured value throws.
     */
    private int activeFlag = 0;
    private boolean initialized = false;

    // u6ce8u518cu5b9eu73b0u7c7bu96c6u5408
    private void registerInitClasses() {
        for (String className : initClassNames) {
            this.registerClass(className);
        }
    }

    // u6839u636eu7c7bu540du52a8u6001u52a0u8f7du548cu5b9eu4f8bu5316u7c7b
    private boolean registerClass(String className) {
        // Returns true once the class is created as an SdkBase or ApplicationInitializer, even if
        // an SdkBase's init returned false and it was not kept. Returns false for null, unknown,
        // unrelated or failing classes, with the exception only printed.
        if (className == null) {
            return false;
        }
        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[0], 0), className);
        try {
            Class superCls = SdkBase.class;
            Class cls = Class.forName(className);
            // The SdkBase check comes first, so a class assignable to both types is handled only
            // as an SDK.
            if (superCls.isAssignableFrom(cls)) {
                // Needs an accessible no-argument constructor; otherwise Class.newInstance throws,
                // and the throw is caught below.
                SdkBase sdkImpl = (SdkBase) cls.newInstance();
                if (sdkImpl.init(this.application)) {
                    this.sdks.add(sdkImpl);
                }
                return true;
            } else if (ApplicationInitializer.class.isAssignableFrom(cls)) {
                ((ApplicationInitializer) cls.newInstance()).init(this.application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // Parses the configured XML entries and collects the class names found in their two tags
    private void loadConfigClasses() {
        // Clearing first means a repeated call replaces the lists rather than extending them, and
        // a missing application leaves them empty.
        initClassNames.clear();
        appClassNames.clear();
        if (application == null) {
            return;
        }
        try {
            // The config value is passed with the application to AssetCacheLoader, and each string
            // it returns is parsed below as a separate XML document.
            String data = app.facade.ConfigProvider.instance().getSimpleConfig(Base64DecryptUtils.decrypt(new byte[0], 120));
            String tag = Base64DecryptUtils.decrypt(new byte[0], 156);
            try {
                LogUtils.warn(tag, Base64DecryptUtils.decrypt(new byte[0], 194) + data);
                List<String> lines = AssetCacheLoader.loadEntries(application, data);
                String tag2 = HexDecryptUtils.decrypt(new byte[0], 38);
                try {
                    LogUtils.debug(tag2, Base64DecryptUtils.decrypt(new byte[0], 24) + lines.size());
                    // A failure in any entry jumps to the catch below and ends the loop, so later
                    // entries are skipped while the names already collected remain.
                    for (int i = 0; i < lines.size(); i++) {
                        String line = lines.get(i);
                        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                        try {
                            // Rejecting DOCTYPE declarations stops entries from declaring
                            // entities; a parser that lacks the feature simply goes without it.
                            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        } catch (ParserConfigurationException ignored) {
                            // parser does not support the feature
                        }
                        DocumentBuilder builder = factory.newDocumentBuilder();
                        Document document = builder.parse(new ByteArrayInputStream(line.getBytes()));
                        Element root = document.getDocumentElement();
                        if (root != null) {
                            // Only the first element with each tag is read per entry, and the
                            // contains check means two entries naming the same class add it once.
                            Element initElement = (Element) root.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[0], 65)).item(0);
                            if (initElement != null && !initClassNames.contains(initElement.getTextContent())) {
                                initClassNames.add(initElement.getTextContent());
                            }
                            Element appElement = (Element) root.getElementsByTagName(HexDecryptUtils.decrypt(new byte[0], 26)).item(0);
                            if (appElement != null && !appClassNames.contains(appElement.getTextContent())) {
                                appClassNames.add(appElement.getTextContent());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static SdkHub getInstance() {
        return (SdkHub) Singleton.getInstance(SdkHub.class);
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SdkBase sdk : sdks) {
            sdk.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void activityOnCreate(Activity activity) {
        for (SdkBase sdk : sdks) {
            sdk.onCreate(activity);
        }
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[0], 101), HexDecryptUtils.decrypt(new byte[0], 176));
        AnalyticsSdk.shared().stopAll();
    }

    public void activityOnDestroy(Activity activity) {
        for (SdkBase sdk : sdks) {
            sdk.onDestroy(activity);
        }
        AnalyticsSdk.shared().flushOnLeave(activity);
    }

    public void activityOnPause(Activity activity) {
        for (SdkBase sdk : sdks) {
            sdk.onPause(activity);
        }
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[0], 190), Base64DecryptUtils.decrypt(new byte[0], 8));
        AnalyticsSdk.shared().resumeAll();
    }

    public void activityOnResume(Activity activity) {
        for (SdkBase sdk : sdks) {
            sdk.onResume(activity);
        }
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[0], 250), HexDecryptUtils.decrypt(new byte[0], 236));
        AnalyticsSdk.shared().pauseAll();
    }

    /**
     * Only stores the application; nothing is loaded until applicationOnCreate.
     */
    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[0], 47), HexDecryptUtils.decrypt(new byte[0], 200));
    }

    /**
     * App-tag classes are registered here, right after loading. Init-tag classes are only
     * collected and wait for init().
     */
    public void applicationOnCreate(Application app) {
        application = app;
        loadConfigClasses();
        for (String className : appClassNames) {
            this.registerClass(className);
        }
        String message = Base64DecryptUtils.decrypt(new byte[0], 199) + appClassNames.size() + HexDecryptUtils.decrypt(new byte[0], 245) + initClassNames.size();
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[0], 162), message);
    }

    /**
     * This two-string form reaches only the SDKs, not AnalyticsSdk or EventMonitor.
     */
    public void event(String category, String action) {
        for (SdkBase sdk : sdks) {
            sdk.event(getApplication(), category, action);
        }
    }

    public void event(String event, HashMap<String, String> params) {
        // A null map becomes empty, so the log line and the copies below never dereference null.
        if (params == null) {
            params = new HashMap<>();
        }
        String message = HexDecryptUtils.decrypt(new byte[0], 6) + event + Base64DecryptUtils.decrypt(new byte[0], 126) + params.toString();
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[0], 89), message);
        // data is a copy of params, and each SDK gets its own copy of data, so an SDK that changes
        // its map affects neither the caller nor the other SDKs.
        HashMap<String, String> data = new HashMap<>();
        // A throwing SDK stops delivery to the remaining SDKs, but AnalyticsSdk and EventMonitor
        // still get the event after the catch.
        try {
            if (params.size() > 0) {
                data.putAll(params);
            }
            for (SdkBase sdk : sdks) {
                sdk.event(getApplication(), event, new HashMap<String, String>(data));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(event, data);
        EventMonitor.getInstance().trackEvent(event, data);
    }

    public int getActiveFlag() {
        try {
            // A non-empty config value wins and is also saved through saveLaunchCount. An empty
            // one falls back to a PrefsStore int that defaults to 0. A non-numeric one throws
            // NumberFormatException, which is caught below, and the in-memory activeFlag is
            // returned.
            String flag = AppConfigManager.getInstance().getAttribute(Base64DecryptUtils.decrypt(new byte[0], 78));
            if (!TextUtils.isEmpty(flag)) {
                int activeFlagValue = Integer.parseInt(flag);
                AnalyticsSdk.shared().saveLaunchCount(activeFlagValue);
                return activeFlagValue;
            }
            return PrefsStore.getInt(HexDecryptUtils.decrypt(new byte[0], 200), 0);
        } catch (Throwable e) {
            e.printStackTrace();
            String message = HexDecryptUtils.decrypt(new byte[0], 169) + e;
            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[0], 45), message);
            return activeFlag;
        }
    }

    public Application getApplication() {
        return application;
    }

    public void init() {
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[0], 111), HexDecryptUtils.decrypt(new byte[0], 126));
        // The log line is written on every call, but the guard runs Bootstrap, class registration
        // and AnalyticsSdk init once per instance. The flag is set before those steps, so a throw
        // inside them still prevents a retry.
        if (initialized) {
            return;
        }
        initialized = true;
        Bootstrap.run();
        registerInitClasses();
        AnalyticsSdk.shared().init();
    }

    public boolean isQueryEventTrigger(String event) {
        return EventMonitor.getInstance().isEventTriggered(event);
    }

    public void keyBehaviorEvent(String event, HashMap<String, String> params) {
        // This is the only path to AnalyticsSdk.event, and a null map is replaced by an empty one.
        if (params == null) {
            params = new HashMap<>();
        }
        String message = HexDecryptUtils.decrypt(new byte[0], 221) + event + HexDecryptUtils.decrypt(new byte[0], 172) + params;
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[0], 165), message);
        AnalyticsSdk.shared().event(event, params);
    }

    public void pay(double revenue, double amount, int type) {
        for (SdkBase sdk : sdks) {
            sdk.pay(revenue, amount, type);
        }
    }

    public void pay(double revenue, String price, int type, double extra1, int extra2) {
        for (SdkBase sdk : sdks) {
            sdk.pay(revenue, price, type, extra1, extra2);
        }
    }

    public int queryAdTypeDisPlayCount(String adType) {
        return EventMonitor.getInstance().getAdTypeDisplayCount(adType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String adType) {
        return EventMonitor.getInstance().getAdTypeDisplayIgnoreAdOutsideCount(adType);
    }

    public long queryEventTriggerNewTime(String event) {
        return EventMonitor.getInstance().getEventTriggerNewTime(event);
    }

    public void registerMonitorEvent(ArrayList<String> events) {
        EventMonitor.getInstance().registerMonitorEvent(events);
    }

    /**
     * Updates the fallback used by getActiveFlag and passes it at once to
     * AnalyticsSdk.saveLaunchCount.
     */
    public void setActiveFlag(int flag) {
        activeFlag = flag;
        AnalyticsSdk.shared().saveLaunchCount(activeFlag);
    }

    public void setAppointEventListener(EventMonitor.EventListener listener) {
        EventMonitor.getInstance().setListener(listener);
    }

}
