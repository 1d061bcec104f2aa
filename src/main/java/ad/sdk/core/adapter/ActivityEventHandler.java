/*
 * Keeps the process-wide registry of ad-source adapters and ad records, and routes app lifecycle
 * events and ad commands to them. When the application attaches, adapter class names are read from
 * XML config entries, each class is loaded by reflection and initialized, and the ones that
 * succeed join adSources; later lifecycle callbacks are fanned out to all of them. Ad records
 * (AdCallback) enter adInfos through loadAdData, keyed by id; later calls carry an encoded key
 * that ResourceCache.parseKey turns into a map, and findAdInfo resolves it back to the stored
 * record. That record is then opened, checked, closed or finished either by the adapter whose name
 * matches its source name or by NativeAdController for native-style show types. Ad views go into
 * per-activity FrameLayout containers, which createContainers builds once per activity and caches
 * in layoutCache, and one of them is hidden or restored through visibilityState, layoutMode and
 * savedWidth.
 */
package ad.sdk.core.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.adkey.AdManager;
import com.qq.e.base.IInApp;

import java.io.ByteArrayInputStream;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import app.pagecache.ResourceCache;
import ad.AdData;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdSlotTracker;
import ad.adapter.base.BaseAdAdapter;
import app.ad.embedded.NativeAdController;
import app.config.remote.AppConfigManager;
import app.bootstrap.MainController;
import app.executor.StatsCache;
import app.registry.component.ComponentRegistry;
import app.registry.component.modules.AdFilter;
import ad.sdk.support.runtime.registry.component.CacheConfig;
import ad.sdk.support.runtime.registry.component.ContextInitializer;
import app.sdk.core.singleton.Singleton;
import app.ads.util.AssetCacheLoader;
import app.ads.util.LogUtils;
import app.ads.util.MainThreadUtils;
import app.ads.util.ThreadUtils;

/**
 * 跟广告相关的事件跟踪记录
 *
 * @desc: 广告管理的简单类，主要实现activity create/pause/resume/destroy等事件跟踪
 */
public final class ActivityEventHandler extends Singleton {
    
    /**
     * 配置中读取到的适配器类名
     */
    public static final List<String> classNames = new ArrayList<>();
    /**
     * Outer key is the activity's hashCode as a decimal string, and the inner map goes from a
     * container type name to its FrameLayout. Several type names can point to the same layout,
     * because createContainers registers most standard containers under two names.
     * activityOnDestroy removes an activity's entry, so an activity created later gets a freshly
     * built set.
     */
    public ConcurrentHashMap<String, HashMap<String, FrameLayout>> layoutCache = new ConcurrentHashMap<>();
    /**
     * Set by both applicationAttachBaseContext and applicationOnCreate. It must be set before
     * parseAdapterConfig runs, because the config entries are loaded through it.
     */
    public Application application = null;
    /**
     * Only loadAdapter appends to this list, and only after the adapter's init returns true. The
     * order is the load order, which matters because findAdSource returns the first adapter whose
     * name matches.
     */
    public List<BaseAdAdapter> adSources = new ArrayList<>();
    /**
     * Ad records keyed by their id. loadAdData adds them; removeAdInfo and cleanupAds take them
     * out. handleAdOpen and loadAdInternal call cleanupAds once the map holds more than 30
     * records.
     */
    public ConcurrentHashMap<Integer, AdCallback> adInfos = new ConcurrentHashMap<>();
    /**
     * Stays at -1 until createContainers measures the screen, and is overwritten each time a
     * container set is built for a new activity. showLayouts falls back to it when no width was
     * saved.
     */
    public int adWidth = -1;
    /**
     * Counts are stored by name, but countOf looks them up by the decimal text of an int. A count
     * is therefore only found if it was stored under that text: setCount("3", 7) followed by
     * countOf(3) returns 7.
     */
    public final ConcurrentHashMap<String, Integer> counters = new ConcurrentHashMap<>();
    /**
     * A concurrent set, so markReported can be called from any thread. Adding a unit that is
     * already present changes nothing.
     */
    public final Set<String> reportedUnits = ConcurrentHashMap.newKeySet();
    /**
     * Only isEnabled reads this flag, and nothing in this class changes it.
     */
    public boolean enabled = true;
    
    /**
     * 广告显示状态
     */
    public int visibilityState = 1;
    
    /**
     * 容器隐藏方式：1 缩为 1x1，2 缩为 1x1 并隐藏，其他只隐藏
     */
    public int layoutMode = 0;
    /**
     * -3 is the sentinel for "no width saved". It is distinct from MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2), so either of those can itself be saved and later restored. hideContainer
     * saves a width only while the sentinel is present, and showLayouts restores the width and
     * puts the sentinel back.
     */
    public int savedWidth = -3;
    
    public ActivityEventHandler() {
        new Handler(Looper.getMainLooper());
    }
    
    /**
     * These static accessors take the manager explicitly. The anonymous Runnables in hideContainer
     * and showLayouts use them to read and write state on a captured manager reference.
     */
    public static int getSavedWidth(ActivityEventHandler manager) {
        return manager.savedWidth;
    }
    
    /**
     * Returns the single shared instance kept by the Singleton base class, cast to this type.
     */
    public static ActivityEventHandler getManager() {
        return (ActivityEventHandler) getInstance(ActivityEventHandler.class);
    }
    
    public static int getAdWidth(ActivityEventHandler manager) {
        return manager.adWidth;
    }
    
    public static int getLayoutMode(ActivityEventHandler manager) {
        return manager.layoutMode;
    }
    
    /**
     * Assigns the new value and returns it, in the manner of a Java assignment expression.
     */
    public static int setSavedWidth(ActivityEventHandler manager, int x) {
        return manager.savedWidth = x;
    }
    
    /**
     * Depends on parseAdapterConfig having filled classNames first. Because duplicate names were
     * skipped during parsing, each configured class is loaded once per call.
     */
    public final void loadAdapters() {
        for (String className : classNames) {
            loadAdapter(className);
        }
    }
    
    public void activityOnCreate(Activity activity) {
    }
    
    /**
     * Every adapter gets onDestroy whichever activity is being destroyed, not only adapters tied
     * to it. Afterwards the activity's container map is dropped, so a new activity does not reuse
     * layouts attached to a dead view tree.
     */
    public void activityOnDestroy(Activity activity) {
        for (BaseAdAdapter adSource : adSources) {
            if (adSource != null) {
                adSource.onDestroy();
            }
        }
        
        // Builds the key the same way createContainers does, so the lookup hits that activity's
        // entry.
        String i = activity.hashCode() + "";
        if (layoutCache.containsKey(i)) {
            layoutCache.remove(i);
        }
    }
    
    /**
     * Passes the pause to every non-null adapter, with no filtering by activity.
     */
    public void activityOnPause(Activity activity) {
        for (BaseAdAdapter adSource : adSources) {
            if (adSource != null) {
                adSource.onPause();
            }
        }
    }
    
    /**
     * Logs, then passes the resume to every non-null adapter in load order.
     */
    public void activityOnResume(Activity activity) {
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[] {}, 17),
                Base64DecryptUtils.decrypt(new byte[] {}, 229));
        for (BaseAdAdapter adSource : adSources) {
            if (adSource != null) {
                adSource.onResume();
            }
        }
    }
    
    /**
     * The order of steps matters. The application is stored first because parseAdapterConfig loads
     * entries through it. Adapters are loaded before the loop so that each one receives this
     * attach callback. The optional initializer and ResourceCache.loadFromPreferences run last.
     */
    public void applicationAttachBaseContext(Application application,
            Context base) {
        this.application = application;
        parseAdapterConfig();
        loadAdapters();
        if (adSources.size() > 0) {
            for (int i = 0; i < adSources.size(); i++) {
                adSources.get(i)
                        .applicationAttachBaseContext(application, base);
            }
        }
        // ComponentRegistry fields stay null when a component is not registered, and in that case
        // the step is skipped.
        ContextInitializer initializer = ComponentRegistry.contextInitializer;
        if (initializer != null) {
            initializer.initialize();
        }
        ResourceCache.loadFromPreferences();
    }
    
    /**
     * Only reaches adapters that were loaded during applicationAttachBaseContext. If attach has
     * not run yet, adSources is empty and nothing is forwarded.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        if (adSources.size() > 0) {
            for (int i = 0; i < adSources.size(); i++) {
                adSources.get(i).applicationOnCreate(application);
            }
        }
    }
    
    /**
     * 解析配置
     */
    public void parseAdapterConfig() {
        // Clearing first means a second parse replaces the list of names instead of adding to it.
        classNames.clear();
        
        List adModels;
        try {
            // The config key comes from ConfigProvider, and AssetCacheLoader returns the raw
            // entries. If either step fails, the stack trace is printed and the method returns
            // with classNames left empty, so loadAdapters then loads nothing.
            String configKey = app.facade.ConfigProvider.instance().getSimpleConfig(Base64DecryptUtils.decrypt(new byte[] {}, 250));
            adModels = AssetCacheLoader.loadEntries(application, configKey);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        
        String tag =
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 114);
        // A single try covers every entry. If one entry is malformed XML or is not a String, the
        // remaining entries are skipped, but names already added are kept.
        try {
            LogUtils.debug(tag, Base64DecryptUtils
                    .decrypt(new byte[] {}, 132) + adModels.size());
            
            for (int i = 0; i < adModels.size(); i++) {
                String item = (String) adModels.get(i);
                // A new factory and builder are made for each entry, so a parser feature set on
                // one entry never carries over to the next.
                DocumentBuilderFactory docBuilderFactory =
                        DocumentBuilderFactory.newInstance();
                // 不处理 DOCTYPE 和外部实体
                try {
                    // Refuses any DOCTYPE declaration. If the parser does not support that
                    // feature, the fallback at least stops entity references from being expanded.
                    docBuilderFactory.setFeature(
                            "http://apache.org/xml/features/disallow-doctype-decl",
                            true);
                } catch (ParserConfigurationException ignored) {
                    docBuilderFactory.setExpandEntityReferences(false);
                }
                DocumentBuilder documentBuilder =
                        docBuilderFactory.newDocumentBuilder();
                // getBytes uses the platform default charset, and the parser decodes the bytes as
                // the XML declares or defaults.
                Document docu = documentBuilder.parse(
                        new ByteArrayInputStream(item.getBytes()));
                Element rootElement = docu.getDocumentElement();
                if (rootElement == null) {
                    continue;
                }
                // Takes the first element with the configured tag name anywhere below the root,
                // and uses its text as a fully qualified class name. If two entries name the same
                // class, only one copy ends up in the list.
                Node nn = rootElement.getElementsByTagName(
                        Base64DecryptUtils.decrypt(new byte[] {}, 81)).item(0);
                if (nn != null) {
                    Element e = (Element) nn;
                    if (!classNames.contains(e.getTextContent())) {
                        classNames.add(e.getTextContent());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public Application getApplication() {
        return application;
    }
    
    /**
     * Prefers the activity that MainController reports and falls back to AdSlotTracker's lookup.
     * The result can still be null, and callers such as getContainer check for that.
     */
    public Activity getCurrentActivity() {
        Activity activity = MainController.getInstance().getCurrentActivity();
        if (activity != null) {
            String t =
                    HexDecryptUtils
                            .decrypt(new byte[] {}, 39) +
                            activity.getLocalClassName();
            LogUtils.debug(HexDecryptUtils
                    .decrypt(new byte[] {}, 201), t);
        }
        return activity == null ? AdSlotTracker.sharedInstance()
                .findCurrentActivity() : activity;
    }
    
    /**
     * Unlike getContainer, this resolves the top activity rather than the current one. It returns
     * a container only when the ad type is one of two fixed values and the container type is not
     * one of two excluded values. In every other case it returns null, and attachView then adds
     * nothing.
     */
    public FrameLayout getAdContainer(String type,
            AdCallback adInfo) {
        Activity activity = MainController.getInstance().getTopActivity();
        if (activity == null) {
            return null;
        }
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[] {}, 12),
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 28) +
                        activity.getLocalClassName());
        if (adInfo.getAdType()
                .equals(HexDecryptUtils
                        .decrypt(new byte[] {}, 59))
                || adInfo.getAdType()
                .equals(Base64DecryptUtils
                        .decrypt(new byte[] {}, 27))) {
            
            if (type.equals(
                    Base64DecryptUtils
                            .decrypt(new byte[] {}, 35)) ||
                    type.equals(Base64DecryptUtils
                            .decrypt(new byte[] {}, 96))
            
            ) {
                return null;
            } else {
                FrameLayout o = createContainers(activity, type);
                return o;
            }
        }
        return null;
    }
    
    /**
     * The AdHost handed to adapters. getActivity resolves the activity afresh on each call, so a
     * handler created early still points at whatever activity is current when the adapter uses it.
     */
    public AdHost createClickHandler(final AdCallback info) {
        return new AdHost() {
            @Override
            public Activity getActivity() {
                return ActivityEventHandler.this.getCurrentActivity();
            }
            
            @Override
            public void showAdInView(View v, String ct) {
                // Records a click only when the show type matches one of two fixed values or the
                // placement matches a third.
                if (info != null &&
                        (info.getShowType()
                                .equals(Base64DecryptUtils
                                        .decrypt(new byte[] {}, 35))
                                || info.getShowType()
                                .equals(
                                        Base64DecryptUtils
                                                .decrypt(new byte[] {},
                                                        234))
                                || info.getPlacement()
                                .equals(
                                        Base64DecryptUtils
                                                .decrypt(new byte[] {},
                                                        151)))) {
                    info.recordClick();
                }
                
                // Picks where the view goes from the ad type. Two types go through showViewWithAd,
                // using a fixed container type when the record asks for its default container and
                // the caller's type ct otherwise. A third type goes to a fixed container through
                // showView. Every other type is placed in the container named by ct.
                if (info.getAdType()
                        .equals(
                                HexDecryptUtils
                                        .decrypt(new byte[] {}, 192))
                        || info.getAdType()
                        .equals(
                                HexDecryptUtils
                                        .decrypt(new byte[] {}, 186))) {
                    if (info.useDefaultContainer()) {
                        ActivityEventHandler.getManager()
                                .showViewWithAd(v,
                                        Base64DecryptUtils
                                                .decrypt(new byte[] {}, 251),
                                        info);
                    } else {
                        ActivityEventHandler.getManager()
                                .showViewWithAd(v, ct, info);
                    }
                } else if (info.getAdType()
                        .equals(
                                Base64DecryptUtils
                                        .decrypt(new byte[] {}, 215))) {
                    ActivityEventHandler.getManager()
                            .showView(v,
                                    Base64DecryptUtils
                                            .decrypt(new byte[] {}, 185));
                } else {
                    ActivityEventHandler.getManager().showView(v, ct);
                }
            }
        };
    }
    
    /**
     * The key may join several keys with a separator. The first resolved record is the one that
     * gets opened. When there are several keys, the whole key string is stored as an extra on that
     * first record, so the other keys stay reachable from it.
     */
    public void onAdLoad(String key) {
        List<AdCallback> list = ActivityEventHandler.getManager().parseAdInfos(key);
        AdCallback info = null;
        if (list != null) {
            info = list.get(0);
            if (list.size() > 1 && info != null) {
                info.putExtra(Base64DecryptUtils
                        .decrypt(new byte[] {}, 39), key);
            }
        }
        // The map is parsed from the full key string rather than from the first sub-key. It is
        // then merged into the record with updateParams.
        HashMap<String, String> map = ResourceCache.parseKey(key);
        
        if (info != null) {
            info.updateParams(map);
            AdCallback finalInfo = info;
            // The lock only covers posting the task. The task itself runs later on the main
            // thread, outside this lock, and opens the ad with a freshly built click handler.
            synchronized (this) {
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdOpen(finalInfo, createClickHandler(finalInfo));
                    }
                });
            }
        }
    }
    
    /**
     * A record whose JSON fails to parse is dropped without any callback. A record that does parse
     * is stored by id before any adapter is looked up, so later key lookups still find it even if
     * no adapter is available.
     */
    public void loadAdData(String jsonData) {
        AdCallback info = new AdCallback();
        boolean parsed = info.parse(jsonData);
        if (!parsed) {
            return;
        }
        synchronized (this) {
            adInfos.put(info.getId(), info);
            
            MainThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // The adapter is chosen by the record's source name. findAdSource compares
                    // names without regard to case.
                    final String templateId = info.getSourceName();
                    BaseAdAdapter adSource = findAdSource(templateId);
                    if (adSource != null) {
                        // For show types matching one of three fixed values, or containing a
                        // fourth, a ClickCallback is set on the record. Its onError branch stores
                        // the AdData it receives in NativeAdController under the record id, where
                        // createAdHolder can find it later.
                        if (info.getShowType()
                                .equals(HexDecryptUtils
                                        .decrypt(new byte[] {}, 224))
                                ||
                                info.getShowType()
                                        .equals(HexDecryptUtils
                                                .decrypt(new byte[] {},
                                                        115))
                                ||
                                info.getShowType()
                                        .contains(HexDecryptUtils
                                                .decrypt(new byte[] {},
                                                        164))
                                ||
                                info.getShowType()
                                        .equals(HexDecryptUtils
                                                .decrypt(new byte[] {},
                                                        14))) {
                            
                            info.setCallback(new AdCallback.ClickCallback() {
                                @Override
                                public void onSuccess(String status, String result) {
                                    String message = Base64DecryptUtils
                                            .decrypt(new byte[] {}, 69) +
                                            info.getId();
                                    LogUtils.warn(
                                            HexDecryptUtils
                                                    .decrypt(new byte[] {},
                                                            2),
                                            message);
                                }
                                
                                @Override
                                public void onError(AdData holder) {
                                    NativeAdController.getInstance()
                                            .putNativeData(info.getId(),
                                                    holder);
                                    
                                    String message =
                                            Base64DecryptUtils
                                                    .decrypt(new byte[] {}, 170) +
                                                    info.getId();
                                    LogUtils.warn(
                                            Base64DecryptUtils
                                                    .decrypt(new byte[] {},
                                                            193),
                                            message);
                                }
                            });
                        }
                        // 记录得到广告信息的时间
                        info.markLoadTime();
                        // The load time is marked before loadAD is called, so any timing the
                        // adapter measures starts here. AdLoadTracker then counts the load under
                        // its show type.
                        adSource.loadAD(info);
                        AdLoadTracker.getInstance().recordLoad(info.getShowType());
                        
                    } else {
                        // When no adapter matches, the record is told the load failed, with an
                        // empty code and a message that ends with the template id. The record
                        // still stays in adInfos.
                        info.onLoadFailed("",
                                Base64DecryptUtils
                                        .decrypt(new byte[] {}, 197) +
                                        templateId);
                        String tip =
                                Base64DecryptUtils
                                        .decrypt(new byte[] {},
                                                21) + templateId;
                        LogUtils.warn(Base64DecryptUtils
                                .decrypt(new byte[] {}, 17), tip);
                    }
                }
            });
        }
    }
    
    /**
     * On the first call for an activity, every standard container is built at once and added with
     * addContentView above the activity's content. Containers added later sit above earlier ones.
     * Repeat calls return the cached layout. A type name that is not one of the standard names
     * gets its own full-screen layout, which is then cached under that type.
     */
    public final FrameLayout createContainers(Activity activity, String type) {
        String tag = activity.hashCode() + "";
        HashMap<String, FrameLayout> cacheMap = layoutCache.get(tag);
        if (cacheMap != null) {
            // If a map already exists but does not hold this type, control skips the standard
            // build and falls through to the per-type container at the end of the method.
            if (cacheMap.containsKey(type)) {
                return cacheMap.get(type);
            }
        } else {
            cacheMap = new HashMap<>();
            LayoutParams lp;
            FrameLayout frameLayout;
            
            // 全屏层容器
            frameLayout = new FrameLayout(activity);
            lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            frameLayout.setTag(Base64DecryptUtils
                    .decrypt(new byte[] {}, 151));
            activity.addContentView(frameLayout, lp);
            cacheMap.put(HexDecryptUtils
                    .decrypt(new byte[] {}, 39), frameLayout);
            
            // 底部容器
            frameLayout = new FrameLayout(activity);
            // Full-size layer with bottom-center gravity, registered under two type names that
            // share this single layout.
            FrameLayout.LayoutParams llp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            llp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            frameLayout.setTag(HexDecryptUtils
                    .decrypt(new byte[] {}, 30));
            activity.addContentView(frameLayout, llp);
            cacheMap.put(Base64DecryptUtils
                    .decrypt(new byte[] {}, 189), frameLayout);
            cacheMap.put(Base64DecryptUtils
                    .decrypt(new byte[] {}, 43), frameLayout);
            
            // 底部居中、按屏幕尺寸限宽的容器
            FrameLayout frameLayout12;
            // Bottom-center container whose width comes from the screen size below.
            frameLayout = new FrameLayout(activity);
            frameLayout.setTag(Base64DecryptUtils
                    .decrypt(new byte[] {}, 210));
            WindowManager windowManager = (WindowManager) activity
                    .getSystemService(
                            HexDecryptUtils
                                    .decrypt(new byte[] {}, 250));
            
            DisplayMetrics localDisplayMetrics =
                    new DisplayMetrics();
            windowManager.getDefaultDisplay()
                    .getMetrics(localDisplayMetrics);
            
            // Screen size in pixels at the time the containers are built.
            int i1 = localDisplayMetrics.widthPixels;
            int i2 = localDisplayMetrics.heightPixels;
            int width = i1;
            int height = i2;
            // width 取短边，height 取长边
            if (width >= height) {
                width = i2;
                height = i1;
            }
            
            float f1 = (float) width / (float) height;
            
            // Near-square screens (short/long ratio above 0.8), or an orientation setting of 0,
            // get three fifths of the long side. For example, 1600x1800 gives a ratio of about
            // 0.89, so adWidth = 1800*3/5 = 1080, with the multiplication done before the integer
            // division. Any other case, such as 1080x2340 at about 0.46, uses MATCH_PARENT.
            if (f1 > 0.8 ||
                    AppConfigManager.getInstance().getScreenOrientation() == 0) {
                adWidth = height * 3 / 5;
            } else {
                adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            
            LogUtils.warn(HexDecryptUtils
                            .decrypt(new byte[] {}, 140),
                    Base64DecryptUtils
                            .decrypt(new byte[] {}, 98) + adWidth +
                            Base64DecryptUtils
                                    .decrypt(new byte[] {},
                                            226)
                            + localDisplayMetrics.heightPixels);
            
            // The height wraps its content, and the width is the adWidth just computed, which may
            // be the MATCH_PARENT value -1.
            LayoutParams lp2 = new LayoutParams(adWidth,
                    LayoutParams.WRAP_CONTENT);
            lp2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            activity.addContentView(frameLayout, lp2);
            frameLayout12 = frameLayout;
            
            cacheMap.put(HexDecryptUtils
                    .decrypt(new byte[] {}, 202), frameLayout12);
            cacheMap.put(HexDecryptUtils
                    .decrypt(new byte[] {}, 213), frameLayout12);
            
            // Another full-screen layer, registered under two type names.
            frameLayout = new FrameLayout(activity);
            lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            frameLayout.setTag(HexDecryptUtils
                    .decrypt(new byte[] {}, 15));
            activity.addContentView(frameLayout, lp);
            cacheMap.put(HexDecryptUtils
                    .decrypt(new byte[] {}, 37), frameLayout);
            cacheMap.put(Base64DecryptUtils
                    .decrypt(new byte[] {}, 108), frameLayout);
            
            frameLayout = new FrameLayout(activity);
            // A 1x1 container. It is the only standard container added without a tag.
            lp = new LayoutParams(1, 1);
            activity.addContentView(frameLayout, lp);
            cacheMap.put(HexDecryptUtils
                    .decrypt(new byte[] {}, 99), frameLayout);
            
            frameLayout = new FrameLayout(activity);
            // A container that wraps its content, registered under one type name.
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            activity.addContentView(frameLayout, lp);
            cacheMap.put(Base64DecryptUtils
                    .decrypt(new byte[] {}, 62), frameLayout);
            
            // The last full-screen layer, so it sits above every container added before it.
            frameLayout = new FrameLayout(activity);
            lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            frameLayout.setTag(HexDecryptUtils
                    .decrypt(new byte[] {}, 13));
            activity.addContentView(frameLayout, lp);
            cacheMap.put(Base64DecryptUtils
                    .decrypt(new byte[] {}, 242), frameLayout);
            cacheMap.put(HexDecryptUtils
                    .decrypt(new byte[] {}, 26), frameLayout);
            
            // The map is stored before checking the requested type, so the standard set stays
            // cached even if the type is not a standard name.
            layoutCache.put(tag, cacheMap);
            
            if (cacheMap.get(type) != null) {
                return cacheMap.get(type);
            }
        }
        // 其他类型：按类型新建一个全屏容器
        FrameLayout current = new FrameLayout(activity);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        current.setTag(type);
        activity.addContentView(current, lp);
        cacheMap.put(type, current);
        layoutCache.put(tag, cacheMap);
        return current;
    }
    
    /**
     * Resolves the record by key, merging the key's parameters into it when the map is large
     * enough. It then asks the matching adapter to check the ad on the main thread, or logs the
     * source name when no adapter matches.
     */
    public void checkAd(final String key) {
        final AdCallback info = getAdInfoFromMap(ResourceCache.parseKey(key));
        if (info != null) {
            synchronized (this) {
                MainThreadUtils.runOnMainThread(new Runnable() {
                    public void run() {
                        String templateId = info.getSourceName();
                        BaseAdAdapter findAdSource = findAdSource(templateId);
                        if (findAdSource != null) {
                            findAdSource.checkAD(info);
                        } else {
                            String sourceNull =
                                    HexDecryptUtils
                                            .decrypt(new byte[] {},
                                                    122) +
                                            templateId;
                            LogUtils.warn(Base64DecryptUtils
                                    .decrypt(new byte[] {}, 228), sourceNull);
                        }
                    }
                });
            }
        }
    }
    
    public void onEvent(String name) {
    }
    
    /**
     * Returns null for negative ids without touching the map. An unknown id also gives null.
     */
    public AdCallback getAdInfoById(int id) {
        if (id < 0) {
            return null;
        }
        return adInfos.get(id);
    }
    
    /**
     * Takes the record out of the map, clears native data for two show types (compared without
     * regard to case), and then calls release. The release happens even when the record was not
     * stored.
     */
    public void removeAdInfo(AdCallback info) {
        if (info != null) {
            int playingId = info.getId();
            if (adInfos.containsKey(playingId)) {
                adInfos.remove(playingId);
            }
            String type = info.getShowType();
            if (type.equalsIgnoreCase(
                    Base64DecryptUtils
                            .decrypt(new byte[] {}, 117)) ||
                    type.equalsIgnoreCase(
                            HexDecryptUtils
                                    .decrypt(new byte[] {}, 8))) {
                NativeAdController.getInstance().removeNativeData(playingId);
            }
            info.release();
        }
    }
    
    public void onAdPlayed(String key, int playingId) {
    }
    
    /**
     * Returns false when the ad is filtered, when its record is no longer stored, or when no
     * adapter matches its source. Native-style show types return NativeAdController's dispatch
     * result. Otherwise the open is posted through ThreadUtils and true is returned before openAD
     * has actually run.
     */
    public boolean handleAdOpen(AdCallback info, final AdHost handler) {
        AdFilter reporter = ComponentRegistry.adFilter;
        if (reporter != null) {
            if (reporter.isEnabled()) {
                if (ComponentRegistry.adFilter.shouldFilter(info.getAdType())) {
                    // A record marked exempt bypasses an enabled filter. Without the exemption, a
                    // filtered ad type gets onShowFailed and notifyFiltered and is not opened.
                    if (!info.isFilterExempt()) {
                        info.onShowFailed(Base64DecryptUtils
                                .decrypt(new byte[] {}, 254), "");
                        LogUtils.debug(Base64DecryptUtils
                                        .decrypt(new byte[] {}, 205),
                                Base64DecryptUtils
                                        .decrypt(new byte[] {}, 109));
                        info.notifyFiltered();
                        return false;
                    }
                }
            }
        }
        // The stored record is the one used from here on. Fields from the passed info are merged
        // into it, and the request stops if the id is unknown.
        final AdCallback tempInfo = getAdInfoById(info.getId());
        if (null == tempInfo) {
            LogUtils.debug(HexDecryptUtils
                            .decrypt(new byte[] {}, 143),
                    HexDecryptUtils
                            .decrypt(new byte[] {}, 206));
            return false;
        }
        
        HashMap<String, String> reportData = tempInfo.getParams();
        // Copies the stored record's parameters into the shared StatsCache hosts map for every
        // placement except one fixed value.
        if (!info.getPlacement()
                .equals(Base64DecryptUtils
                        .decrypt(new byte[] {}, 167))) {
            StatsCache.getInstance().hosts.putAll(reportData);
        }
        tempInfo.mergeFrom(info);
        String adid = tempInfo.getSourceName();
        // Cleanup runs once the map holds more than 30 records, for example at 31. It only removes
        // records that are closed or expired.
        if (adInfos.size() > 30) {
            cleanupAds();
        }
        LogUtils.warn(HexDecryptUtils
                        .decrypt(new byte[] {}, 31),
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 244) +
                        tempInfo.getSummary());
        scheduleRefresh(tempInfo);
        
        final BaseAdAdapter adSource = findAdSource(adid);
        String sourceType = tempInfo.getShowType();
        // Layout is adjusted before the adapter check, so the bottom container can be repositioned
        // even when the open then fails.
        adjustLayout(tempInfo);
        
        // When no adapter matches, the record gets onShowFailed with a message ending in the
        // source name, and any native data stored for its id is dropped.
        if (adSource == null) {
            tempInfo.onShowFailed("",
                    HexDecryptUtils
                            .decrypt(new byte[] {}, 15) + adid);
            LogUtils.warn(Base64DecryptUtils
                            .decrypt(new byte[] {}, 186),
                    HexDecryptUtils
                            .decrypt(new byte[] {}, 188) + adid);
            NativeAdController.getInstance().removeNativeData(tempInfo.getId());
            return false;
        }
        tempInfo.markShowTime();
        
        // A case-insensitive match on the show type sends the record to NativeAdController instead
        // of an adapter.
        if (sourceType.equalsIgnoreCase(
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 239)) ||
                sourceType.equalsIgnoreCase(
                        Base64DecryptUtils
                                .decrypt(new byte[] {}, 239))) {
            
            return NativeAdController.getInstance().dispatchNativeAd(tempInfo, handler);
        }
        
        // Also sends the record to NativeAdController when a native holder is already stored for
        // its id and the show type equals another fixed value.
        if (createAdHolder(info) != null) {
            String type = tempInfo.getShowType();
            if (TextUtils.equals(
                    Base64DecryptUtils
                            .decrypt(new byte[] {}, 181), type)) {
                return NativeAdController.getInstance().dispatchNativeAd(tempInfo, handler);
            }
        }
        
        tempInfo.markOpening();
        
        // The caller's handler is preferred. A new click handler is built only when none was
        // passed.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    adSource.openAD(tempInfo, handler);
                } else {
                    adSource.openAD(tempInfo,
                            createClickHandler(tempInfo));
                }
            }
        });
        return true;
    }
    
    /**
     * The class is loaded through this class's loader and must extend BaseAdAdapter. It is created
     * through its no-argument constructor and initialized with the current activity, which may be
     * null. Classes that are not adapters, or adapters whose init returns false, are not kept. Any
     * exception, such as a missing class, is printed and only this adapter is skipped.
     */
    public final void loadAdapter(String fullName) {
        if (fullName == null) {
            return;
        }
        ClassLoader classLoader = ActivityEventHandler.class.getClassLoader();
        try {
            Class<?> clazz = null;
            assert classLoader != null;
            clazz = classLoader.loadClass(fullName);
            boolean testType = BaseAdAdapter.class.isAssignableFrom(clazz);
            if (testType) {
                BaseAdAdapter adapter = ((BaseAdAdapter) clazz.newInstance());
                boolean initialized = adapter
                        .init(getCurrentActivity());
                if (!initialized) {
                    return;
                }
                adSources.add(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reflectively creates an instance of a class whose name is held as a fixed string and calls a
     * no-argument method on it. Every failure is swallowed. The returned pair is always {0, 0}.
     */
    public int[] runInitMethod() {
        int[] size = new int[] { 0, 0 };
        try {
            Class<?> clazz = Class.forName(
                    HexDecryptUtils
                            .decrypt(new byte[] {}, 148));
            String methodName =
                    HexDecryptUtils
                            .decrypt(new byte[] {}, 174);
            clazz.getDeclaredMethod(methodName)
                    .invoke(clazz.newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable err) {
        }
        return size;
    }
    
    public void reportAdEvent(String url) {
        forwardReport(url);
    }
    
    /**
     * Returns the first adapter whose name matches without regard to case. A null source never
     * matches, because equalsIgnoreCase(null) is false.
     */
    public BaseAdAdapter findAdSource(String source) {
        for (BaseAdAdapter adapter : adSources) {
            if (adapter != null &&
                    adapter.getName().equalsIgnoreCase(source)) {
                return adapter;
            }
        }
        
        return null;
    }
    
    /**
     * Runs on the main thread. In layoutMode 1 the container is shrunk to 1x1; in any other mode
     * it becomes INVISIBLE. Unlike hideContainer, it does not save the width or change
     * visibilityState.
     */
    public void refreshLayout() {
        final ActivityEventHandler manager = this;
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout layout = manager.getContainer(
                        Base64DecryptUtils
                                .decrypt(new byte[] {}, 0));
                Log.i(Base64DecryptUtils.decrypt(new byte[] {}, 182),
                        Base64DecryptUtils.decrypt(new byte[] {}, 137)
                                + getLayoutMode(manager));
                if (layout != null) {
                    if (getLayoutMode(manager) != 1) {
                        layout.setVisibility(View.INVISIBLE);
                    } else {
                        ViewGroup.LayoutParams params = layout
                                .getLayoutParams();
                        params.height = 1;
                        params.width = 1;
                        layout.setLayoutParams(params);
                    }
                }
            }
        });
    }
    
    /**
     * String.split treats the separator as a regular expression. A key that resolves to nothing is
     * still added as null, so each position in the list matches the position of its key.
     */
    public List<AdCallback> parseAdInfos(String keysData) {
        if (TextUtils.isEmpty(keysData)) {
            return null;
        }
        
        String[] keys = keysData.split(
                Base64DecryptUtils.decrypt(new byte[] {}, 6));
        List<AdCallback> infos = new ArrayList<AdCallback>();
        for (int i = 0; i < keys.length; i++) {
            HashMap<String, String> map =
                    ResourceCache.parseKey(keys[i]);
            AdCallback info = getAdInfoFromMap(map);
            infos.add(info);
        }
        return infos;
    }
    
    /**
     * Two fixed container types are only provided inside activities that implement IInApp;
     * elsewhere they give null. Any other type is created on demand, so a call here can build the
     * whole container set for the current activity.
     */
    public FrameLayout getContainer(String type) {
        Activity activity = getCurrentActivity();
        if (null == activity) {
            return null;
        }
        if (type.equals(
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 167)) ||
                type.equals(Base64DecryptUtils
                        .decrypt(new byte[] {}, 185))) {
            if (activity instanceof IInApp) {
                return createContainers(activity, type);
            }
            return null;
        }
        
        return createContainers(activity, type);
    }
    
    /**
     * The id entry is parsed with Integer.parseInt, which throws NumberFormatException on
     * non-numeric text. With isCreate set, the key's parameters are merged into the record only
     * when the map has more than 5 entries. A map with just an id and a few fields is therefore
     * used for lookup only.
     */
    public final AdCallback findAdInfo(HashMap<String, String> map, boolean isCreate) {
        if (map == null)
            return null;
        
        String temp = map.get(Base64DecryptUtils
                .decrypt(new byte[] {}, 161));
        if (temp == null) {
            return null;
        }
        
        AdCallback info = adInfos.get(Integer.parseInt(temp));
        if (isCreate) {
            if (info != null && map.size() > 5) {
                info.updateParams(map);
            }
        }
        return info;
    }
    
    /**
     * Refreshes the filter and cache configs before choosing the adapter by the view's source
     * name. It returns true as soon as the load is posted to the main thread, so true does not
     * mean the source has loaded.
     */
    public boolean loadSourceFor(final AdTemplateView view) {
        //尝试更新专项过滤的配置
        if (ComponentRegistry.adFilter != null) {
            ComponentRegistry.adFilter.updateConfig();
        }
        
        //尝试更新缓存配置
        CacheConfig cacheConfig = ComponentRegistry.cacheConfig;
        if (cacheConfig != null) {
            cacheConfig.updateConfig();
        }
        final BaseAdAdapter adSource = findAdSource(view.getSourceName());
        if (adSource == null) {
            return false;
        }
        MainThreadUtils.runOnMainThread(new Runnable() {
            public void run() {
                adSource.loadAdSource(view);
            }
        });
        return true;
    }
    
    /**
     * Encodes the URL and sizes into a key with a trailing 0 and parses it back into a map. If a
     * fixed entry is present, a new, unstored AdCallback is built and the native holder kept under
     * its id is returned, which may be null. Otherwise the problem is logged and null is returned.
     */
    public AdData createAdInfo(String adKeyURL,
            int clientWidth, int webWidth, int clientHeight,
            int webHeight) {
        String key = AdManager.encodeKey(adKeyURL, clientWidth,
                webWidth, clientHeight, webHeight, 0);
        HashMap<String, String> map = ResourceCache.parseKey(key);
        
        if (map
                .containsKey(HexDecryptUtils
                        .decrypt(new byte[] {}, 127))) {
            AdCallback info = new AdCallback(map);
            return createAdHolder(info);
        }
        
        String error =
                HexDecryptUtils
                        .decrypt(new byte[] {},
                                67) +
                        adKeyURL;
        LogUtils.warn(HexDecryptUtils
                .decrypt(new byte[] {}, 174), error);
        return null;
    }
    
    /**
     * visibilityState is switched to 0 before the task is posted, so repeated calls post the task
     * only once.
     */
    public void hideContainer() {
        LogUtils.warn(Base64DecryptUtils
                        .decrypt(new byte[] {}, 212),
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 122));
        if (visibilityState == 0) {
            return;
        }
        LogUtils.warn(
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 186),
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 210));
        visibilityState = 0;
        final ActivityEventHandler manager = this;
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout layout = manager.getContainer(
                        HexDecryptUtils
                                .decrypt(new byte[] {}, 178));
                if (layout != null) {
                    ViewGroup.LayoutParams params;
                    // Mode 1 shrinks the container to 1x1. Mode 2 has no break, so it shrinks and
                    // then also falls into GONE. Any other mode only sets GONE.
                    switch (getLayoutMode(manager)) {
                    case 1:
                        params = layout
                                .getLayoutParams();
                        // A width is saved only while the -3 sentinel is in place, so a second
                        // hide never replaces the real width with 1.
                        if (getSavedWidth(manager) == -3) {
                            setSavedWidth(manager, params.width);
                        }
                        params.height = 1;
                        params.width = 1;
                        layout.setLayoutParams(params);
                        break;
                    case 2:
                        params = layout
                                .getLayoutParams();
                        if (getSavedWidth(manager) == -3) {
                            setSavedWidth(manager, params.width);
                        }
                        params.height = 1;
                        params.width = 1;
                        layout.setLayoutParams(params);
                    default:
                        layout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
    
    /**
     * Returns 0 when no record is stored under that id.
     */
    public int getAdHeight(int playingId) {
        AdCallback info = getAdInfoById(playingId);
        if (info != null) {
            return info.getHeight();
        }
        return 0;
    }
    
    /** The ads stored for that unit. */
    public List<AdCallback> queryAds(String unitId) {
        // Scans every stored record. TextUtils.equals treats two nulls as equal, so a null unitId
        // matches records whose unit id is null.
        List<AdCallback> ads = new ArrayList<>();
        for (AdCallback info : adInfos.values()) {
            if (TextUtils.equals(info.getUnitId(), unitId)) {
                ads.add(info);
            }
        }
        return ads;
    }

    /** The stored record of that key (none is made) leaves the store, released. */
    public void remove(String key) {
        // The lookup does not merge the key's parameters into the record. removeAdInfo ignores a
        // null record, so an unknown key does nothing.
        removeAdInfo(storedAdInfo(key));
    }

    /** The stored record a key names, or null (none is made). */
    private AdCallback storedAdInfo(String key) {
        return findAdInfo(ResourceCache.parseKey(key), false);
    }

    /** A record of that key that hasn't shown yet is dropped. */
    public void cancel(String key) {
        // States are compared by number, so only records in a state numbered below STATE_SHOWING
        // are removed and released. Records already showing stay stored.
        AdCallback info = storedAdInfo(key);
        if (info != null && info.getState() < AdCallback.STATE_SHOWING) {
            removeAdInfo(info);
        }
    }

    /** The record of that key starts over. */
    public void clear(String key) {
        // The record is reset but stays in adInfos under the same id.
        AdCallback info = storedAdInfo(key);
        if (info != null) {
            info.reset();
        }
    }

    /** Every record leaves the store, released. */
    public void flushAll() {
        // ConcurrentHashMap iterators are weakly consistent, so removing entries during this loop
        // does not throw ConcurrentModificationException.
        for (AdCallback info : adInfos.values()) {
            removeAdInfo(info);
        }
    }

    public int total() {
        return adInfos.size();
    }

    /** The game's counters, set by name and read by number. */
    public void setCount(String name, int count) {
        counters.put(name, count);
    }

    /**
     * Missing names give 0 instead of null.
     */
    public int countOf(int type) {
        Integer count = counters.get(String.valueOf(type));
        return count == null ? 0 : count;
    }

    /** The unit's availability has been reported. */
    public void markReported(String unitId) {
        reportedUnits.add(unitId);
    }

    /**
     * An empty or null key gives null. Otherwise the lookup behaves like getAdInfoFromMap and
     * merges large parameter maps into the record.
     */
    public AdCallback getAdInfoByKey(String key) {
        if (TextUtils.isEmpty(key))
            return null;
        
        return getAdInfoFromMap(ResourceCache.parseKey(key));
    }
    
    public void forwardReport(String url) {
        NativeAdController.getInstance().report(url);
    }
    
    /**
     * Locks on the manager so that two cleanups do not overlap. Closed and expired records are
     * released, and removing through the key-set iterator also removes them from adInfos.
     */
    public void cleanupAds() {
        synchronized (this) {
            Set<Integer> keys = ((AbstractMap<Integer, AdCallback>) adInfos).keySet();
            Iterator<Integer> iterator = keys.iterator();
            while (iterator.hasNext()) {
                Integer id = iterator.next();
                AdCallback adInfo = adInfos.get(id);
                if (adInfo != null) {
                    if (adInfo
                            .getState() == AdCallback.STATE_CLOSED
                            || adInfo
                            .getState() == AdCallback.STATE_EXPIRED) {
                        adInfo.release();
                        iterator.remove();
                    }
                }
            }
        }
    }
    
    /**
     * A null parent means nothing is attached. Except for two fixed types, the parent's existing
     * children are removed first, so such a container holds one ad view at a time.
     */
    public final void attachView(View view, String type, ViewGroup parent) {
        if (parent == null) {
            return;
        }
        if (!HexDecryptUtils
                .decrypt(new byte[] {}, 20).equals(type) && !HexDecryptUtils
                .decrypt(new byte[] {}, 57).equals(type)) {
            parent.removeAllViews();
        }
        // For two types, the view keeps its own FrameLayout params, or gets full-width,
        // wrap-height, centered params when it has none. If the existing params are not
        // FrameLayout params, the cast fails and the error is only logged.
        if (HexDecryptUtils
                .decrypt(new byte[] {},
                        125).equals(type)
                ||
                HexDecryptUtils
                        .decrypt(new byte[] {}, 169)
                        .equals(type)) {
            try {
                LayoutParams lp = (LayoutParams) view
                        .getLayoutParams();
                if (null == lp) {
                    lp = new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER;
                }
                view.setLayoutParams(lp);
            } catch (Exception e) {
                LogUtils.verbose(
                        HexDecryptUtils
                                .decrypt(new byte[] {},
                                        167),
                        e.getMessage());
                
            }
            
        } else if (Base64DecryptUtils
                .decrypt(new byte[] {}, 145)
                .equals(type)
                ||
                HexDecryptUtils
                        .decrypt(new byte[] {}, 127)
                        .equals(type)) {
            // 设置空点击监听，拦截点击事件
            OnClickListener listener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            };
            view.setOnClickListener(listener);
        }
        // If the view already has a parent, that parent is what gets added instead of the view.
        parent.addView(view.getParent() != null
                ? (View) view.getParent() : view);
    }
    
    /**
     * Looks up the native holder stored under the record id. When one exists, its parent record is
     * updated from info. A null info is logged and gives null.
     */
    public AdData createAdHolder(AdCallback info) {
        if (info != null) {
            StringBuilder logInfo = new StringBuilder(
                    Base64DecryptUtils.decrypt(
                            new byte[] {}, 164));
            logInfo.append(info.getId())
                    .append(
                            Base64DecryptUtils.decrypt(
                                    new byte[] {},
                                    6))
                    .append(info.getShowType());
            LogUtils.verbose(HexDecryptUtils
                    .decrypt(new byte[] {}, 48), logInfo.toString());
            AdData videoAd = (AdData) NativeAdController.getInstance()
                    .getNativeDataById(info.getId());
            if (videoAd != null) {
                videoAd.getParent().updateFrom(info);
            }
            return videoAd;
        }
        LogUtils.warn(
                HexDecryptUtils
                        .decrypt(new byte[] {},
                                178),
                Base64DecryptUtils
                        .decrypt(new byte[] {},
                                157));
        return null;
    }
    
    public boolean isDisplayable(AdCallback adInfo) {
        return NativeAdController.getInstance().isReady(adInfo);
    }
    
    public void showView(View v, String type) {
        attachView(v, type, getContainer(type));
    }
    
    /**
     * The same as createAdInfo with all four sizes set to 0.
     */
    public AdData createSimpleAd(String keyURL) {
        return createAdInfo(keyURL, 0, 0, 0, 0);
    }
    
    /**
     * Resolves the record, merging large parameter maps into it, and closes it on the main thread.
     * An unknown key does nothing.
     */
    public void handleAdClose(final String key) {
        final AdCallback info = getAdInfoFromMap(ResourceCache.parseKey(key));
        if (info != null) {
            synchronized (this) {
                MainThreadUtils
                        .runOnMainThread(new Runnable() {
                            public void run() {
                                closeAd(info);
                            }
                        });
            }
        }
    }
    
    public int getVisibilityState() {
        return this.visibilityState;
    }
    
    public boolean isEnabled() {
        return this.enabled;
    }
    
    /**
     * Acts only when the show type or placement matches one of four fixed values; any other record
     * returns straight away. An offset below 100 keeps the container at bottom center. A larger
     * one pins it to the top and stores offset minus 100 as an extra, so an offset of 150 stores
     * "50".
     */
    public final void adjustLayout(AdCallback info) {
        String type = info.getShowType();
        String placement = info.getPlacement();
        String msg = HexDecryptUtils
                .decrypt(new byte[] {}, 228) +
                type + HexDecryptUtils
                .decrypt(new byte[] {}, 3) +
                placement + HexDecryptUtils
                .decrypt(new byte[] {}, 28) +
                info.getOffset();
        LogUtils.warn(HexDecryptUtils
                .decrypt(new byte[] {}, 187), msg);
        if (!TextUtils.equals(type, Base64DecryptUtils
                .decrypt(new byte[] {}, 254))
                &&
                !TextUtils.equals(type,
                        HexDecryptUtils
                                .decrypt(new byte[] {}, 48))
                &&
                !TextUtils.equals(placement,
                        Base64DecryptUtils
                                .decrypt(new byte[] {}, 76))
                && !TextUtils.equals(placement,
                HexDecryptUtils
                        .decrypt(new byte[] {}, 29))) {
            return;
        }
        
        // A null container, or params that are not FrameLayout params, throws inside this block.
        // The error is logged and the layout is left as it was.
        try {
            int offset = info.getOffset();
            final FrameLayout.LayoutParams params;
            final FrameLayout bottomLayout = getContainer(
                    Base64DecryptUtils
                            .decrypt(new byte[] {},
                                    135));
            
            params = (FrameLayout.LayoutParams) bottomLayout
                    .getLayoutParams();
            if (offset < 100) {
                params.gravity = Gravity.CENTER_HORIZONTAL
                        | Gravity.BOTTOM;
            } else {
                int heightOffset = offset - 100;
                info.putExtra(
                        Base64DecryptUtils
                                .decrypt(new byte[] {},
                                        89),
                        heightOffset + "");
                params.gravity = Gravity.CENTER_HORIZONTAL
                        | Gravity.TOP;
            }
            bottomLayout.setLayoutParams(params);
        } catch (Exception e) {
            LogUtils.error(
                    Base64DecryptUtils
                            .decrypt(new byte[] {}, 66),
                    Base64DecryptUtils
                            .decrypt(new byte[] {},
                                    229),
                    e);
        }
    }
    
    /**
     * 用来隐藏一个广告view
     */
    public void closeAd(AdCallback adInfo) {
        
        // Only records still stored in adInfos are closed, and the passed fields are merged into
        // the stored record first.
        String msg = Base64DecryptUtils
                .decrypt(new byte[] {}, 241) + adInfo;
        LogUtils.warn(HexDecryptUtils
                .decrypt(new byte[] {}, 78), msg);
        AdCallback tempInfo = getAdInfoById(adInfo.getId());
        if (tempInfo != null) {
            tempInfo.mergeFrom(adInfo);
            String adid = tempInfo.getSourceName();
            BaseAdAdapter adSource = findAdSource(adid);
            
            LogUtils.warn(HexDecryptUtils
                            .decrypt(new byte[] {}, 10),
                    Base64DecryptUtils
                            .decrypt(new byte[] {}, 61) +
                            adid + Base64DecryptUtils
                            .decrypt(new byte[] {}, 205) +
                            adInfo.getAdType() +
                            HexDecryptUtils
                                    .decrypt(new byte[] {},
                                            237)
                            + adInfo.getShowType() +
                            Base64DecryptUtils
                                    .decrypt(new byte[] {}, 68)
                            + adInfo.getPlacement());
            
            String type = tempInfo.getShowType();
            // Native-style show types are closed through NativeAdController by id, one of them
            // only when a native holder exists for the record. All other types go to the matching
            // adapter's closeAD, and a missing adapter is just logged.
            if (type
                    .equalsIgnoreCase(
                            Base64DecryptUtils
                                    .decrypt(new byte[] {}, 166))
                    || TextUtils.equals(tempInfo.getShowType(),
                    HexDecryptUtils
                            .decrypt(new byte[] {}, 248))
                    ||
                    (TextUtils.equals(tempInfo.getShowType(),
                            HexDecryptUtils
                                    .decrypt(new byte[] {},
                                            134))
                            && createAdHolder(adInfo) != null)) {
                NativeAdController.getInstance().closeNativeAdById(tempInfo.getId());
                
            } else {
                if (adSource != null) {
                    adSource.closeAD(tempInfo);
                } else {
                    String message =
                            HexDecryptUtils
                                    .decrypt(new byte[] {},
                                            34) +
                                    adid;
                    LogUtils.warn(HexDecryptUtils
                            .decrypt(new byte[] {}, 216), message);
                }
            }
        }
    }
    
    /**
     * The record is marked finished and AdSlotTracker is told at once. Clearing native data,
     * timed-out ads and closed records happens on the main thread, and only when an adapter
     * matches. Any Throwable in that work is logged.
     */
    public void finishAd(String key) {
        final AdCallback info = getAdInfoFromMap(ResourceCache.parseKey(key));
        if (info == null) {
            return;
        }
        info.markFinished();
        AdSlotTracker.sharedInstance()
                .onAdFinished(info);
        
        final String templateId = info.getSourceName();
        final BaseAdAdapter adSource = findAdSource(templateId);
        if (adSource != null) {
            MainThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String sourceId =
                                info.getShowType();
                        if (sourceId.equalsIgnoreCase(
                                HexDecryptUtils
                                        .decrypt(new byte[] {},
                                                242))
                                || sourceId.equalsIgnoreCase(
                                HexDecryptUtils
                                        .decrypt(new byte[] {},
                                                24))) {
                            NativeAdController.getInstance()
                                    .removeNativeData(info.getId());
                        }
                        
                        adSource.clearTimeOutAd(info);
                        // The record was just marked finished, so this sweep removes it only if
                        // its state is now closed or expired.
                        cleanupAds();
                    } catch (Throwable t) {
                        LogUtils.debug(
                                Base64DecryptUtils
                                        .decrypt(new byte[] {},
                                                191),
                                Base64DecryptUtils
                                        .decrypt(new byte[] {},
                                                130));
                    }
                    
                }
            });
        }
        
    }
    
    /**
     * The lookup variant that merges the key's parameters into the stored record when the map has
     * more than 5 entries.
     */
    public final AdCallback getAdInfoFromMap(HashMap<String, String> map) {
        return findAdInfo(map, true);
    }
    
    /**
     * When the placement equals one of two fixed values, runInitMethod is scheduled through
     * ThreadUtils to run 2000 ms later.
     */
    public final void scheduleRefresh(AdCallback info) {
        
        if (info != null &&
                info.getPlacement()
                        .equals(HexDecryptUtils
                                .decrypt(new byte[] {}, 87))
                || info.getPlacement()
                .equals(Base64DecryptUtils.decrypt(
                        new byte[] {}, 89))) {
            
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runInitMethod();
                }
            }, 2000L);
        }
    }
    
    /**
     * visibilityState is set to 1 before posting, which makes repeated calls cheap. Calling
     * getContainer here can build the whole container set for the current activity if it does not
     * exist yet.
     */
    public void showLayouts() {
        if (visibilityState == 1) {
            return;
        }
        LogUtils.warn(HexDecryptUtils
                        .decrypt(new byte[] {}, 135),
                Base64DecryptUtils
                        .decrypt(new byte[] {}, 0));
        visibilityState = 1;
        final ActivityEventHandler manager = this;
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout bottomLayout = manager
                        .getContainer(
                                Base64DecryptUtils
                                        .decrypt(new byte[] {},
                                                22));
                final FrameLayout middleLayout =
                        manager.getContainer(
                                HexDecryptUtils
                                        .decrypt(new byte[] {},
                                                170));
                LogUtils.warn(HexDecryptUtils
                                .decrypt(new byte[] {}, 245),
                        Base64DecryptUtils
                                .decrypt(new byte[] {}, 53) +
                                middleLayout + Base64DecryptUtils
                                .decrypt(new byte[] {}, 10)
                                +
                                (middleLayout != null
                                        ? middleLayout.getChildCount() : 0));
                LogUtils.warn(Base64DecryptUtils
                                .decrypt(new byte[] {}, 177),
                        Base64DecryptUtils
                                .decrypt(new byte[] {}, 33) +
                                bottomLayout +
                                HexDecryptUtils
                                        .decrypt(new byte[] {},
                                                49)
                                +
                                (bottomLayout != null
                                        ? bottomLayout.getChildCount() : 0));
                
                // If either of two other containers already holds ad views, the container is
                // hidden again instead of shown. Because the state is already 1 at this point,
                // hideContainer goes ahead and posts its own task.
                if ((bottomLayout != null && bottomLayout
                        .getChildCount() > 0) || (middleLayout != null
                        && middleLayout.getChildCount() > 0)) {
                    manager.hideContainer();
                    return;
                }
                
                FrameLayout.LayoutParams params;
                FrameLayout layout = manager.getContainer(
                        Base64DecryptUtils
                                .decrypt(new byte[] {},
                                        172));
                if (layout != null) {
                    // Mode 1 restores the saved width, or adWidth when nothing was saved, with a
                    // wrapped height, and resets the sentinel, but it leaves visibility unchanged.
                    // Mode 2 does the same and falls into VISIBLE. Any other mode only sets
                    // VISIBLE. For example, a width of 1080 saved by hideContainer comes back as
                    // 1080.
                    switch (getLayoutMode(manager)) {
                    case 1:
                        params = (FrameLayout.LayoutParams) layout
                                .getLayoutParams();
                        String loggerStr =
                                HexDecryptUtils
                                        .decrypt(new byte[] {},
                                                241) +
                                        getAdWidth(manager) +
                                        HexDecryptUtils
                                                .decrypt(new byte[] {},
                                                        166)
                                        + params.width +
                                        HexDecryptUtils
                                                .decrypt(new byte[] {},
                                                        73) +
                                        getSavedWidth(manager);
                        LogUtils.warn(
                                Base64DecryptUtils
                                        .decrypt(new byte[] {},
                                                245),
                                loggerStr);
                        params.height = LayoutParams.WRAP_CONTENT;
                        params.width = (getSavedWidth(manager) != -3) ?
                                getSavedWidth(manager)
                                : getAdWidth(manager);
                        setSavedWidth(manager, -3);
                        layout.setLayoutParams(params);
                        break;
                    case 2:
                        params = (FrameLayout.LayoutParams) layout
                                .getLayoutParams();
                        params.height = LayoutParams.WRAP_CONTENT;
                        
                        params.width = (getSavedWidth(manager) != -3) ?
                                getSavedWidth(manager)
                                : getAdWidth(manager);
                        setSavedWidth(manager, -3);
                        layout.setLayoutParams(params);
                    default:
                        layout.setVisibility(View.VISIBLE);
                    }
                }
                
            }
        });
    }
    
    /**
     * 显示已创建好的广告 holder
     *
     * @return 是否交给显示流程处理
     */
    public boolean loadAdInternal(AdData videoAd,
            AdHost callback) {
        // Returns false when there is no holder or the holder has no parent record.
        if (videoAd == null) {
            return false;
        }

        if (videoAd.getParent() == null) {
            return false;
        }

        // Any exception here, including a record that is no longer stored (storedInfo is null), is
        // swallowed and leads to false.
        try {
            AdCallback adInfo = videoAd.getParent();
            AdCallback storedInfo = getAdInfoById(adInfo.getId());

            HashMap<String, String> extraParams = adInfo.getParams();
            // Copies parameters to StatsCache for every placement except one fixed value, as
            // handleAdOpen does.
            if (!adInfo.getPlacement()
                    .equals(Base64DecryptUtils
                            .decrypt(new byte[] {}, 63))) {
                StatsCache.getInstance().hosts.putAll(extraParams);
            }
            storedInfo.mergeFrom(adInfo);
            if (adInfos.size() > 30) {
                cleanupAds();
            }
            LogUtils.warn(
                    HexDecryptUtils.decrypt(
                            new byte[] {}, 126),
                    Base64DecryptUtils.decrypt(
                            new byte[] {},
                            133) + adInfo);
            scheduleRefresh(adInfo);

            // The result of the embedded open decides the return value.
            return NativeAdController.getInstance()
                    .openEmbeddedAd(videoAd,
                            callback);
        } catch (Exception e) {
        }
        
        return false;
    }
    
    public void showViewWithAd(View v, String type,
            AdCallback adInfo) {
        // getAdContainer can return null, for example for excluded types. attachView then adds
        // nothing.
        attachView(v, type,
                getAdContainer(type, adInfo));
    }
    
    public void updateAdState(String keyURL, boolean canCount,
            int delayTime) {
        // Looks up the record without merging the key's parameters. With canCount set, counting
        // starts and delayTime is ignored; otherwise only the delay is set. An unknown key does
        // nothing.
        AdCallback info = findAdInfo(ResourceCache.parseKey(keyURL),
                false);
        if (info != null) {
            if (canCount) {
                info.startCount();
                return;
            }
            info.setDelay(delayTime);
            return;
        }
    }
    
    public void showContainer() {
        final ActivityEventHandler manager = this;
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final FrameLayout layout = manager.getContainer(
                        Base64DecryptUtils
                                .decrypt(new byte[] {}, 192));
                if (layout != null) {
                    // Mode 1 expands the container to full size and leaves its visibility as it
                    // is; any other mode makes it VISIBLE.
                    if (getLayoutMode(manager) != 1) {
                        layout.setVisibility(View.VISIBLE);
                    } else {
                        ViewGroup.LayoutParams params = layout
                                .getLayoutParams();
                        params.height = LayoutParams.MATCH_PARENT;
                        params.width = LayoutParams.MATCH_PARENT;
                        layout.setLayoutParams(params);
                    }
                    layout.requestLayout();
                    // If the container already holds views while visibilityState is 1,
                    // hideContainer is called, which sets the state to 0 and hides the container
                    // it is configured for.
                    if (layout.getChildCount() > 0
                            && manager.getVisibilityState() == 1) {
                        manager.hideContainer();
                    }
                }
            }
        });
    }
}
