/*
 * Static front end for analytics reporting built on DataSDK. init fills a header bean with device,
 * locale, ROM and version fields and hands it to DataSDK. startEvent begins a new trace, swaps in
 * an empty page queue and fetches the SDK's current header. The view, click, back, notice and
 * anti-data entry points fill missing arguments with null and end in a post of a task onto one
 * background handler thread, so callers return at once and tasks run in posting order. initHeader
 * stamps the time, network, fuid and sdkType onto the header fetched by startEvent.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ReportData {

    private static String appId;

    public static ChangeQuickRedirect changeQuickRedirect;

    static EventBean eb;

    private static String fuid;

    private static String gameVersion;

    /**
     * Set from DataSDK by startEvent and null until then; initHeader writes into it, so startEvent
     * must run before initHeader.
     */
    static HBean header;

    static PageBean lastPb;

    static PageBean pb;

    /**
     * Replaced with a new empty queue on every startEvent call, so page beans queued before that
     * call are no longer reachable through this field.
     */
    static ConcurrentLinkedQueue<PageBean> plb;

    private static String sdkJarVersion;

    static final String TAG = Logger.DEF_TAG + HexDecryptUtils.decrypt(new byte[]{}, 25);

    /**
     * Defaults to 2 and is changed only by startEvent(int). init copies the value current at that
     * moment into its header, and initHeader copies the value current when it runs.
     */
    private static int sdkType = 2;

    /**
     * Single worker thread named after TAG; every create call ends in a post to its looper, so
     * report tasks never run on the caller's thread.
     */
    private static HandlerThread sThread = new HandlerThread(ReportData.TAG);

    private static Handler mHandler;

    // Reports are posted to a dedicated background thread
    static {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive and would leave the Handler without a looper.
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * Simply runs initHeader, giving code outside the package a public route to the
     * package-private method.
     */
    public static void access$100() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        initHeader();
    }

    /**
     * Posts the anti-data task with its time, page and event; the class lock held here covers only
     * the post itself.
     */
    public static synchronized void createAntiData(String page, String event, long time) {
        if (PatchProxy.proxy(new Object[]{page, event, new Long(time)}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new AntiDataTask(time, page, event));
    }

    public static void createBackData(String page) {
        if (PatchProxy.proxy(new Object[]{page}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Single-page form: every other field, including pageId and the item list, is null.
        createBackData(page, null, null, null, null, null, null);
    }

    public static void createBackData(String page, String event) {
        if (PatchProxy.proxy(new Object[]{page, event}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event goes into the third slot, while pageId stays null.
        createBackData(page, null, event, null, null, null, null);
    }

    public static void createBackData(String page, String pageId, String event, String eventId, String position, String extra, String source) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event, eventId, position, extra, source}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(page, pageId, event, eventId, position, extra, source, null);
    }

    /**
     * The back-data form that every other back overload reaches; it captures the arguments into a
     * task and returns without waiting for the task to run.
     */
    public static void createBackData(String page, String pageId, String event, String eventId, String position, String extra, String source, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event, eventId, position, extra, source, list}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new BackDataTask(page, pageId, event, eventId, position, extra, source, list));
    }

    public static void createClickData(String page, String event) {
        if (PatchProxy.proxy(new Object[]{page, event}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Like the view and back overloads, the shorter click forms pass null for each field they
        // lack and chain into the eight-argument form.
        createClickData(page, null, event, null, null, null, null);
    }

    public static void createClickData(String page, String pageId, String event) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(page, pageId, event, null, null, null, null);
    }

    public static void createClickData(String page, String pageId, String event, String eventId) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event, eventId}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(page, pageId, event, eventId, null, null, null);
    }

    public static void createClickData(String page, String pageId, String event, String eventId, String position, String extra, String source) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event, eventId, position, extra, source}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(page, pageId, event, eventId, position, extra, source, null);
    }

    public static void createClickData(String page, String pageId, String event, String eventId, String position, String extra, String source, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event, eventId, position, extra, source, list}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every click overload ends here, with the list null unless the caller used a form that
        // takes one.
        mHandler.post(new ClickDataTask(page, pageId, event, eventId, position, extra, source, list));
    }

    public static void createClickData(String page, String event, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{page, event, list}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(page, null, event, null, null, null, null, list);
    }

    /**
     * Differs from createBackData(page, pageId, event, ...) only in name; position, extra and
     * source are null.
     */
    public static void createNoticeBackData(String page, String pageId, String event) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createBackData(page, pageId, event, null, null, null, null);
    }

    public static void createNoticeClickData(String page, String pageId, String event) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createClickData(page, pageId, event, null, null, null, null);
    }

    /**
     * Parameter order differs from the call: source is third here but passed last to
     * createViewData, and event moves from fourth to third.
     */
    public static void createNoticeViewData(String page, String pageId, String source, String event) {
        if (PatchProxy.proxy(new Object[]{page, pageId, source, event}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(page, pageId, event, null, null, null, source);
    }

    public static void createViewData(String page) {
        if (PatchProxy.proxy(new Object[]{page}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(page, null, null, null, null, null, null);
    }

    public static void createViewData(String page, String event) {
        if (PatchProxy.proxy(new Object[]{page, event}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(page, null, event, null, null, null, null);
    }

    public static void createViewData(String page, String pageId, String event) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(page, pageId, event, null, null, null, null);
    }

    public static void createViewData(String page, String pageId, String event, String eventId) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event, eventId}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(page, pageId, event, eventId, null, null, null);
    }

    /**
     * Synchronized like the eight-argument form it calls; Java monitors are reentrant, so the
     * nested call does not block on the class lock this thread already holds.
     */
    public static synchronized void createViewData(String page, String pageId, String event, String eventId, String position, String extra, String source) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event, eventId, position, extra, source}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(page, pageId, event, eventId, position, extra, source, null);
    }

    public static synchronized void createViewData(String page, String pageId, String event, String eventId, String position, String extra, String source, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{page, pageId, event, eventId, position, extra, source, list}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mHandler.post(new ViewDataTask(page, pageId, event, eventId, position, extra, source, list));
    }

    /**
     * Item-list form: only page and list are set, so event and every id are null.
     */
    public static void createViewData(String page, List<ItemBean> list) {
        if (PatchProxy.proxy(new Object[]{page, list}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        createViewData(page, null, null, null, null, null, null, list);
    }

    /**
     * Builds the device header in a try block and passes it to DataSDK.initDataSDK in finally, so
     * the SDK is still initialised if a header step throws, using whatever fields were set before
     * the failure.
     */
    public static void init(Application application, String devAppId, String sdkJarVersion, String sdkServiceVersion, String clientVersion) {
        if (PatchProxy.proxy(new Object[]{application, devAppId, sdkJarVersion, sdkServiceVersion, clientVersion}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        HBean hBean = new HBean();
        try {
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            DataSDK.initHeader(new HeaderProvider());
            hBean.setSdkType(sdkType);
            hBean.setAndroid(Build.VERSION.RELEASE);
            OSUtils.ROM rom = OSUtils.getRom();
            // The OS string is the ROM name, then the base version after a separator only when it
            // is 0 or more, then the version after another separator only when it is non-null. For
            // example, a base version of -1 and a null version give just the ROM name.
            hBean.setOs("" + rom.name() + (rom.getBaseVersion() < 0 ? "" : HexDecryptUtils.decrypt(new byte[]{}, 151) + rom.getBaseVersion()) + (rom.getVersion() != null ? HexDecryptUtils.decrypt(new byte[]{}, 3) + rom.getVersion() : ""));
            Locale locale = application.getResources().getConfiguration().locale;
            hBean.setLang(locale.getLanguage());
            hBean.setRegion(locale.getCountry());
            // Display name of the default zone in short style without daylight saving, since the
            // flag is false and style 0 is TimeZone.SHORT.
            hBean.setTimeZone(TimeZone.getDefault().getDisplayName(false, 0));
            hBean.setImeiMd5(DeviceInfo.imeiMd5);
            hBean.setImeiSha1(DeviceInfo.imeiSha1);
            hBean.setImeiSha2(DeviceInfo.imeiSha2);
            hBean.setUa(DeviceInfo.userAgent);
            hBean.setOaid(DeviceInfo.oaid);
            hBean.setDevAppId(devAppId);
            hBean.setSdkJarVersion(sdkJarVersion);
            hBean.setSdkServiceVersion(sdkServiceVersion);
            hBean.setClientVersion(clientVersion);
            Logger.e(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 232) + application);
        } catch (Throwable th) {
            th.printStackTrace();
        } finally {
            try {
                // Runs even after a failure above; an Exception from it is printed rather than
                // rethrown.
                DataSDK.initDataSDK(application, hBean);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    static void initHeader() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Refreshes per-report fields on the shared header: the current wall-clock time, the
        // network type DeviceInfo holds now, the fuid string (null if setFuid was never called)
        // and the current sdkType.
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceInfo.networkType);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }

    public static void setFuid(long id) {
        if (PatchProxy.proxy(new Object[]{new Long(id)}, null, changeQuickRedirect, true, 1714, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stored as decimal text, for example 123456 becomes "123456"; it reaches the header at
        // the next initHeader.
        fuid = String.valueOf(id);
    }

    public static void startEvent() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Starts a new trace, then drops the old page queue and re-reads the header, so later
        // initHeader calls write into the header DataSDK returns now.
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
    }

    public static void startEvent(int sdkType) {
        if (PatchProxy.proxy(new Object[]{new Integer(sdkType)}, null, changeQuickRedirect, true, 1717, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        // Only this overload changes sdkType, and it does so after fetching the header, so the new
        // type reaches the header at the next initHeader, not here.
        ReportData.sdkType = sdkType;
    }
}
