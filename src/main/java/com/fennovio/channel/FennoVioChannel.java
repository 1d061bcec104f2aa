/*
 * Connects the host game's pay-channel framework to the Xiaomi game-center SDK for init, login,
 * purchase, order reporting, the exit dialog and a banner. init starts a 200 ms repeating check
 * task. Its listener, when AppUtils reports ready, logs the user in from the launcher or
 * latest-tracked activity, and otherwise hides the banner. pay logs in first if needed; startPay
 * then builds a MiBuyInfo, and doUniPay maps SDK result codes onto PayConfig results handed to
 * onPayFinish. A successful login stores uid and session, sets loggedIn and starts a signed
 * background POST whose reply becomes an analytics event. The flags loggedIn, checkPassed, resumed
 * and loginFailPending are plain fields shared by SDK callbacks, scheduler threads and the main
 * thread.
 */
package com.fennovio.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.midavio.AnalyticsHub;
import com.bh.pay.PayChannel;
import com.cpinfo.CpInfo;
import com.sysprop.PropertyReader;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.sdk.channel.CheckListener;
import app.monitor.CountingTask;
import app.sdk.channel.LoginPollTask;
import app.monitor.RequestSigner;
import app.sdk.channel.account.AccountHolder;
import app.sdk.channel.account.AdRequest;
import app.sdk.channel.event.ChannelEvent;
import app.sdk.channel.pay.ChannelEvents;
import app.dialog.PayManager;
import app.sdk.channel.pay.ChannelHost;
import app.dialog.PayConfig;
import app.sdk.ui.banner.BannerProvider;
import app.sdk.util.app.info.AppInfo;
import app.sdk.util.app.tracker.ActivityTracker;
import app.ads.util.ThreadUtils;
import app.ads.util.LogUtils;
import platform.common.core.image.AppImage;
import app.system.AppUtils;

/**
 * 小米游戏通道实现
 */
public class FennoVioChannel extends PayChannel {

    public static String appId = HexDecryptUtils.decrypt(new byte[]{}, 121);

    /**
     * Returned unchanged by getPayAttribute and getPayType for the host framework.
     */
    public static final int payAttribute = 3;
    public static final int payType = 106;
    /**
     * Endpoint for the signed POST that syncOrderStatus sends after each successful login.
     */
    public static final String serverUrl = Base64DecryptUtils.decrypt(new byte[]{}, 25);

    public static final String channelId = HexDecryptUtils.decrypt(new byte[]{}, 16);

    /**
     * Read from host config in init, with one fixed substring stripped. userId is sent in the
     * order report, and nickname is passed to RequestSigner.sign together with the report params.
     */
    public String userId = null;
    public String nickname = null;

    public FrameLayout bannerLayout;

    /**
     * Set from MiAccountInfo only on login code 0 and sent by syncOrderStatus; both stay null
     * until then.
     */
    public String accountUid = null;
    public String sessionToken = null;
    /**
     * Guards the exit dialog. It is true while miAppExit is showing and is cleared in its onExit,
     * in onResume and in onDestroy, so exitCallback ignores repeated exit requests while one
     * dialog is open.
     */
    public boolean resumed;
    /**
     * Set true on a successful login. pay uses it to go straight to startPay, and exitCallback
     * uses it to choose the SDK exit dialog over a direct exit.
     */
    public boolean loggedIn = false;
    /**
     * Starts true. The check listener and verifyAndLogin clear it, and while it is false
     * showBanner draws nothing.
     */
    public boolean checkPassed = true;
    /**
     * True while a delayed login-failure callback is queued. A further failure in that second
     * still reports its events but queues no callback.
     */
    public boolean loginFailPending = false;
    /**
     * Single-thread pools: mainScheduler runs refreshTask every 200 ms, and loopScheduler runs
     * pollTask once login has started it.
     */
    public ScheduledExecutorService mainScheduler = Executors.newScheduledThreadPool(1);
    public ScheduledExecutorService loopScheduler = Executors.newScheduledThreadPool(1);
    public LoginPollTask pollTask;
    /**
     * Gets its CheckListener from registerCheckListener and its own ScheduledFuture after
     * scheduling; adListener sets its stop flag.
     */
    public CountingTask refreshTask = new CountingTask();

    @Override
    public boolean init(Context context) {
        // Once isInited reports true, later calls return here before any listener or schedule is
        // registered again.
        if (isInited()) {
            return true;
        }

        userId = ChannelHost.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 154));
        nickname = ChannelHost.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 241));
        // Each config value loses one fixed substring only when it is non-empty; a null or empty
        // value is kept as is.
        if (userId != null && userId.length() > 0) {
            userId = userId.replace(Base64DecryptUtils.decrypt(new byte[]{}, 46), "");
        }
        if (nickname != null && nickname.length() > 0) {
            nickname = nickname.replace(Base64DecryptUtils.decrypt(new byte[]{}, 213), "");
        }
        // Runs before the check task is scheduled, so any login that task triggers comes after
        // this call.
        MiCommplatform.getInstance().onUserAgreed(ActivityTracker.getInstance().getTopActivity());

        // exitCallback becomes the handler for the game's exit request.
        PayManager.getInstance().setOpenExitGameCallback(exitCallback);

        // 注册事件监听器
        ActivityTracker.getInstance().addAdListener(adListener);

        // The listener is set before refreshTask is scheduled with zero initial delay, so it is
        // already in place on the first run.
        registerCheckListener();

        // With a fixed delay, each run starts 200 ms after the previous one ends. The future is
        // handed to the task so the task holds a handle to its own schedule.
        ScheduledFuture future = mainScheduler.scheduleWithFixedDelay(refreshTask, 0, 200, TimeUnit.MILLISECONDS);
        refreshTask.setFuture(future);

        // The banner is drawn 2 s later on the main thread. By then the check task may have
        // cleared checkPassed, and in that case nothing is drawn.
        scheduleBanner();

        // Init counts as finished only if the fee file loads. Otherwise false is returned, with
        // the schedules above already running.
        if (initFeeInfo(context)) {
            onInitFinish();
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Clears the exit guard so a later exit request can show the dialog again.
        resumed = false;
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);

    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The net effect is resumed = false on every resume, so a flag left set by the exit dialog
        // cannot block later exit requests.
        if (resumed) {
            resumed = false;
        }
    }

    @Override
    public int getPayType() {
        return payType;
    }

    @Override
    public int getPayAttribute() {
        return payAttribute;
    }

    @Override
    public String getFeeInfoFileName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 44);
    }

    @Override
    public void pay(final Activity activity, final PayConfig payConfig) {
        // Result -2 marks a pay request made before init finished. onPayFinish is still called so
        // the caller gets a result.
        if (!isInited()) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 220));
            payConfig.setPayResult(-2);
            onPayFinish(payConfig);
            return;
        }

        // The else-if test is the negation of the if, so exactly one branch runs.
        if (loggedIn) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 41));
            startPay(activity, payConfig, true);
        } else if (!loggedIn) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 135), HexDecryptUtils.decrypt(new byte[]{}, 30));
            // A login failure maps to result 1. The failure arrives about 1 s late because login
            // delays its failure callback.
            login(activity, new PayCallback() {
                @Override
                public void onSuccess(String token) {
                    startPay(activity, payConfig, true);
                }

                @Override
                public void onFailure(int code, String message) {
                    payConfig.setPayMessage(Base64DecryptUtils.decrypt(new byte[]{}, 57));
                    payConfig.setPayResult(1);
                    onPayFinish(payConfig);
                }
            });
        }
    }

    /**
     * postDelayed runs showBanner on the main thread, where its view changes must happen.
     */
    public final void scheduleBanner() {
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        }, 2000L);
    }

    /**
     * Runs on a new thread because httpPost blocks on the network, with 10 s connect and read
     * timeouts.
     */
    public final void syncOrderStatus() {
        Thread fetchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // 上报给服务端接口
                Map<String, String> reportParams = new HashMap<String, String>();
                // accountUid and sessionToken were just set by login's success branch, which is
                // the only caller here.
                reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 132), userId);
                reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 110), accountUid);
                reportParams.put(Base64DecryptUtils.decrypt(new byte[]{}, 122), sessionToken);
                // The signature covers the same map as the query. The query, a separator and the
                // signature together form the POST body.
                String reportQuery = RequestSigner.buildQuery(reportParams);

                String responseStr;
                try {
                    // 生成签名
                    String reportSign = RequestSigner.sign(reportParams, nickname);

                    // 最终拼接的完整请求参数
                    String reportFullQuery = reportQuery + Base64DecryptUtils.decrypt(new byte[]{}, 164) + reportSign;

                    // httpPost returns an empty string on a non-200 reply or any exception, and
                    // that ends this run at the check below.
                    responseStr = httpPost(serverUrl, reportFullQuery);
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 129) + responseStr);

                    if (TextUtils.isEmpty(responseStr)) {
                        return;
                    }
                    JSONObject responseJson = new JSONObject(responseStr);

                    // These defaults are used unless the reply has status 200 and one of the three
                    // business codes below.
                    String billingTitle = Base64DecryptUtils.decrypt(new byte[]{}, 102);
                    String billingContent = Base64DecryptUtils.decrypt(new byte[]{}, 182);
                    // statusCode defaults to -1 and orderMinute to 0 when missing. A reply without
                    // them therefore keeps the default title and content and leaves out the minute
                    // entry.
                    int statusCode = responseJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 82), -1);
                    int orderMinute = responseJson.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 145));

                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 225), Base64DecryptUtils.decrypt(new byte[]{}, 3) + orderMinute);
                    // Only a 200 status lets businessCode pick another pair. For example, status
                    // 200 with code 408 selects the second pair, while code 500, or status 0 with
                    // any code, keeps the defaults.
                    if (200 == statusCode) {
                        int businessCode = responseJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 33), -1);
                        switch (businessCode) {
                            case 407:
                                billingTitle = Base64DecryptUtils.decrypt(new byte[]{}, 116);
                                billingContent = Base64DecryptUtils.decrypt(new byte[]{}, 144);
                                break;
                            case 408:
                                billingTitle = HexDecryptUtils.decrypt(new byte[]{}, 133);
                                billingContent = Base64DecryptUtils.decrypt(new byte[]{}, 51);
                                break;
                            case 409:
                                billingTitle = HexDecryptUtils.decrypt(new byte[]{}, 81);
                                billingContent = Base64DecryptUtils.decrypt(new byte[]{}, 213);
                                break;
                        }
                    }

                    HashMap<String, String> data = new HashMap<>();
                    data.put(Base64DecryptUtils.decrypt(new byte[]{}, 159), billingTitle);
                    data.put(HexDecryptUtils.decrypt(new byte[]{}, 199), billingContent);
                    data.put(HexDecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 99));
                    // Added only when positive: 15 becomes the string "15", while 0 or a missing
                    // value leaves the key out.
                    if (orderMinute > 0) {
                        data.put(HexDecryptUtils.decrypt(new byte[]{}, 200), String.valueOf(orderMinute));
                    }

                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 247), Base64DecryptUtils.decrypt(new byte[]{}, 190));
                    AnalyticsHub.getInstance().event(ActivityTracker.getInstance().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 43), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fetchThread.start();
    }

    /**
     * Hands the order to miUniPay and turns its code into a PayConfig result. firstAttempt limits
     * the re-login after code -102 to one round.
     */
    public final void doUniPay(final Activity activity, final PayConfig payResult, final MiBuyInfo info, final boolean firstAttempt) {
        MiCommplatform.getInstance().miUniPay(activity, info, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 208), HexDecryptUtils.decrypt(new byte[]{}, 79) + code);
                switch (code) {
                    // -18004 and -12 both end the payment with result 2 and the same message.
                    case -18004:
                        payResult.setPayMessage(HexDecryptUtils.decrypt(new byte[]{}, 38));
                        payResult.setPayResult(2);
                        onPayFinish(payResult);
                        return;

                    case -12:
                        payResult.setPayMessage(HexDecryptUtils.decrypt(new byte[]{}, 38));
                        payResult.setPayResult(2);
                        onPayFinish(payResult);
                        return;

                    // On the first attempt this logs in again and retries with false. A second
                    // -102 therefore does not start another login.
                    case -102:
                        // 重新登录后再操作一次，只执行一次
                        if (firstAttempt) {
                            login(activity, new PayCallback() {
                                @Override
                                public void onSuccess(String token) {
                                    doUniPay(activity, payResult, info, false);
                                }

                                @Override
                                public void onFailure(int code, String message) {
                                    payResult.setPayMessage(Base64DecryptUtils.decrypt(new byte[]{}, 2));
                                    payResult.setPayResult(1);
                                    onPayFinish(payResult);
                                }
                            });
                        }
                        return;

                    // Success reaches the caller before the SDK order report, which is sent with
                    // delivery true.
                    case 0:
                        payResult.setPayMessage(Base64DecryptUtils.decrypt(new byte[]{}, 98));
                        payResult.setPayResult(0);
                        onPayFinish(payResult);
                        reportOrder(payResult.getOrderNo(), Base64DecryptUtils.decrypt(new byte[]{}, 239), true);
                        return;

                    // Any code not listed above maps to result 1.
                    default:
                        payResult.setPayMessage(Base64DecryptUtils.decrypt(new byte[]{}, 84));
                        payResult.setPayResult(1);
                        onPayFinish(payResult);
                        return;
                }
            }
        });
    }

    /**
     * Callers include the check listener and login callbacks, so the view work is posted to the
     * main handler. The null test runs there because showBanner may never have created the layout.
     */
    public final void hideBanner() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 252), Base64DecryptUtils.decrypt(new byte[]{}, 16) + checkPassed + Base64DecryptUtils.decrypt(new byte[]{}, 48) + bannerLayout);
        ThreadUtils.getMainHandler().post(
                new Runnable() {
                    @Override
                    public void run() {
                        if (bannerLayout == null) {
                            return;
                        }
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 194), Base64DecryptUtils.decrypt(new byte[]{}, 223));
                        bannerLayout.removeAllViews();
                        bannerLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * 根据检查结果校验并登录，或隐藏横幅
     */
    public final void registerCheckListener() {
        // Each onCheck reads AppUtils.isReady again. True triggers verifyAndLogin on the current
        // top activity; false hides the banner and reports an event with argument 2.
        refreshTask.setCheckListener(new CheckListener() {
            @Override
            public void onCheck() {
                boolean ready = AppUtils.isReady();
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 243), Base64DecryptUtils.decrypt(new byte[]{}, 126) + ready);
                if (ready) {
                    checkPassed = true;
                    Activity activity = ActivityTracker.getInstance().getTopActivity();
                    verifyAndLogin(activity);
                } else {
                    checkPassed = false;
                    hideBanner();
                    reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 97), 2);
                }
            }
        });
    }

    /**
     * Returns the class name of the first activity the package manager lists for the intent built
     * below, or null if the package is not found.
     */
    public final String findLauncherActivity(Context ctx, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ctx.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // An unknown package leaves packageInfo null, so the method returns null instead of
        // throwing.
        if (packageInfo == null) {
            return null;
        }

        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[]{}, 19), null);

        intent.addCategory(Base64DecryptUtils.decrypt(new byte[]{}, 27));

        intent.setPackage(packageInfo.packageName);// 指定包名
        // Limiting the query to the package means only that app's own activities match.
        List<ResolveInfo> appList = ctx.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : appList) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 140), Base64DecryptUtils.decrypt(new byte[]{}, 208) + resolveInfo);
        }
        Iterator iterator = appList.iterator();
        // Only the first match is used; the loop above just logs every match.
        ResolveInfo ri = (ResolveInfo) iterator.next();
        if (ri != null) {
            String packageName2 = ri.activityInfo.packageName;
            return ri.activityInfo.name;
        }
        return null;

    }

    /**
     * Sets pollTask's stop flag, then shutdownNow cancels pending runs and interrupts a running
     * one. loopScheduler is not recreated in this class, and exitCallback calls this just before
     * killing the app processes.
     */
    public final void stopPolling() {

        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 229), Base64DecryptUtils.decrypt(new byte[]{}, 143));
        if (loopScheduler != null && !loopScheduler.isShutdown()) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 82));
            if (pollTask != null) {
                pollTask.setStopRequested(true);
            }
            loopScheduler.shutdownNow();
        }
    }

    /**
     * login passes an empty string to onSuccess, so the session has to be read from sessionToken.
     * onFailure gets the SDK code and a message ending in that code.
     */
    public interface PayCallback {
        void onSuccess(String token);

        void onFailure(int code, String message);
    }

    /**
     * Registered with PayManager in init.
     */
    public Runnable exitCallback = new Runnable() {

        @Override
        public void run() {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 202), Base64DecryptUtils.decrypt(new byte[]{}, 116) + resumed);

            // An exit dialog that is already open blocks a second one.
            if (resumed) {
                return;
            }
            if (loggedIn) {
                resumed = true;
                MiCommplatform.getInstance().miAppExit(ActivityTracker.getInstance().getTopActivity(),
                        new OnExitListner() {

                            @Override
                            public void onExit(int arg0) {
                                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 66) + arg0 + HexDecryptUtils.decrypt(new byte[]{}, 253) + loggedIn);
                                resumed = false;
                                // 10001 stops polling and kills the app processes, and -18006 goes
                                // through exitApp. Any other code only resets resumed.
                                if (arg0 == 10001) {
                                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 254));

                                    stopPolling();

                                    AppUtils.killAppProcesses(ActivityTracker.getInstance().getTopActivity());
                                } else if (arg0 == -18006) {
                                    exitApp();
                                }
                            }
                        });
            } else {
                // Without a login no SDK exit dialog is shown, and the app exits directly.
                exitApp();
            }
        }
    };

    /**
     * 执行退出逻辑
     */
    public void exitApp() {
        // The kill is posted to the UI thread, and exitGame runs right after posting without
        // waiting for it.
        ChannelHost.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.killAppProcesses(ActivityTracker.getInstance().getTopActivity());
            }
        });

        ChannelHost.getInstance().exitGame(); // 退出游戏
    }

    /**
     * Blocking POST helper. It returns the body only for HTTP 200 and an empty string in every
     * other case.
     */
    public final String httpPost(String url, String params) {
        HttpURLConnection conn = null;
        StringBuilder response = new StringBuilder();

        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();

            // 配置请求参数
            conn.setRequestMethod(HexDecryptUtils.decrypt(new byte[]{}, 117));
            // The method and three headers are fixed. Output must be enabled before
            // getOutputStream, and the 10 s timeouts bound a stalled connect or read.
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 47));
            conn.setRequestProperty(HexDecryptUtils.decrypt(new byte[]{}, 39), HexDecryptUtils.decrypt(new byte[]{}, 220));
            conn.setRequestProperty(Base64DecryptUtils.decrypt(new byte[]{}, 227), Base64DecryptUtils.decrypt(new byte[]{}, 78));
            conn.setUseCaches(false);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            // 建立连接
            conn.connect();

            // 写入参数
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low eight bits of each char, so params must already be
            // ASCII, as a URL-encoded query is.
            dos.writeBytes(params);
            dos.flush();
            dos.close();

            // 读取响应
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // Only a 200 reply is read. Any other status leaves the response empty.
                BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), Base64DecryptUtils.decrypt(new byte[]{}, 5)));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line is joined back with a fixed separator, since readLine strips line
                    // endings.
                    response.append(line).append(HexDecryptUtils.decrypt(new byte[]{}, 76));
                }
            }
        } catch (Exception e) {
            // The failure is printed, and whatever was read so far, usually nothing, is still
            // returned.
            e.printStackTrace();
        } finally {
            // disconnect runs on every path, success or failure.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response.toString();
    }

    public void reportEvent(String event, int argument) {
        // The event goes into the ChannelEvents store first and is then reported.
        ChannelEvent channelEvent = new ChannelEvent(event, argument);
        // 记录事件并上报
        ChannelEvents.getInstance().add(channelEvent);
        ChannelEvents.getInstance().report(channelEvent);
    }

    public final void reportOrder(String orderNo, String errorMsg, boolean success) {
        // Tells the SDK whether the cp order was delivered; doUniPay calls this with true only
        // after code 0.
        MiReportOrder miReport = new MiReportOrder();
        miReport.setCpOrderId(orderNo);
        miReport.setDelivery(success);
        miReport.setErrMsg(errorMsg);
        MiCommplatform.getInstance().miReportOrder(miReport);
    }

    /**
     * True when the property is null or empty, or equals one fixed value. verifyAndLogin's failure
     * path retries login only while this holds.
     */
    public final boolean checkEnvironment() {
        String value = PropertyReader.read(HexDecryptUtils.decrypt(new byte[]{}, 219));
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 132), HexDecryptUtils.decrypt(new byte[]{}, 82) + value);
        return TextUtils.isEmpty(value) || value.equals(HexDecryptUtils.decrypt(new byte[]{}, 156));
    }

    /**
     * Returns at once for a missing or finishing activity, since it cannot host the SDK login UI.
     */
    public final void verifyAndLogin(final Activity activity) {
        // Activity的合法性判断
        if (activity == null || activity.isFinishing()) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 125), HexDecryptUtils.decrypt(new byte[]{}, 171));
            return;
        }
        String latestActivityName = AppInfo.getInstance().getLatestActivityName();
        String activityName = activity.getClass().getName();
        String launcherActivityName = findLauncherActivity(activity, activity.getPackageName());
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 88) + latestActivityName + Base64DecryptUtils.decrypt(new byte[]{}, 214) + activityName + HexDecryptUtils.decrypt(new byte[]{}, 25) + launcherActivityName);

        // Login starts only if the top activity is the latest-tracked activity or the launcher
        // activity. For example, a top activity that is neither clears checkPassed and hides the
        // banner.
        if (latestActivityName.equals(activityName) || launcherActivityName.equals(activityName)) {
            login(activity, new PayCallback() {
                @Override
                public void onSuccess(String token) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 180) + token);
                }

                @Override
                public void onFailure(int code, String message) {
                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 86));
                    // While checkEnvironment holds, each failure starts another check and login.
                    // Rounds are spaced by login's 1 s failure delay and run through async
                    // callbacks, so the call stack does not grow.
                    if (checkEnvironment()) {
                        verifyAndLogin(activity);
                    }
                }
            });
        } else {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 49));
            checkPassed = false;
            hideBanner();
        }
    }

    /**
     * Each call adds another periodic run of the same pollTask, the first after 8 s and then 1 s
     * apart, and replaces the future the task holds. login calls this every time it runs.
     */
    public final void startPolling() {
        if (pollTask == null) {
            pollTask = new LoginPollTask();
        }
        ScheduledFuture future = loopScheduler.scheduleWithFixedDelay(pollTask, 8, 1, TimeUnit.SECONDS);
        pollTask.setFuture(future);

    }

    /**
     * Any result code, whatever its value, asks refreshTask to stop.
     */
    public ActivityTracker.ResultCallback adListener = new ActivityTracker.ResultCallback() {
        @Override
        public void onResult(int code) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 54), HexDecryptUtils.decrypt(new byte[]{}, 53));
            refreshTask.setStopRequested(true);
        }
    };

    public final void startPay(final Activity activity, PayConfig payConfig, final boolean firstAttempt) {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 46), Base64DecryptUtils.decrypt(new byte[]{}, 145) + payConfig);

        String productCode = payConfig.getProductCode();
        // A null product code ends the request with -3 before the SDK is called.
        if (productCode == null) {
            payConfig.setPayResult(-3);
            onPayFinish(payConfig);
            return;
        }
        // 生成透传信息
        String playerInfo = CpInfo.getFirstPart()
                + HexDecryptUtils.decrypt(new byte[]{}, 59) + CpInfo.getSecondPart()
                + Base64DecryptUtils.decrypt(new byte[]{}, 62) + payConfig.getPayerId();
        // cpUserInfo is the two CpInfo parts and the payer id joined by two fixed separators; it
        // travels through the SDK with the order, whose count is fixed at one.
        MiBuyInfo payInfo = new MiBuyInfo();
        payInfo.setCpOrderId(payConfig.getOrderNo());
        payInfo.setProductCode(productCode); // 使用配置中的商品编码
        payInfo.setCount(1);
        payInfo.setCpUserInfo(playerInfo);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 118), Base64DecryptUtils.decrypt(new byte[]{}, 84) + payConfig.getOrderNo());
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 128) + playerInfo);
        doUniPay(activity, payConfig, payInfo, true);
    }

    /**
     * Starts polling and the SDK login. The returned code decides which events are reported and
     * which callback runs.
     */
    public final void login(final Activity activity, final PayCallback callback) {

        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 136), Base64DecryptUtils.decrypt(new byte[]{}, 231));
        startPolling();

        // 登录监听
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 83));
        AnalyticsHub.getInstance().event(ActivityTracker.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 129));
        MiCommplatform.getInstance().miLogin(activity,
                new OnLoginProcessListener() {
                    @Override
                    public void finishLoginProcess(final int code, MiAccountInfo accountInfo) {
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 61), HexDecryptUtils.decrypt(new byte[]{}, 140) + code);
                        switch (code) {
                            // -18006 does nothing here: no event and no callback.
                            case -18006:
                                break;
                            // No break: -102 falls into the -12 and default branches and reports
                            // three events, -12 reports two, and other non-zero codes report one.
                            case -102:
                                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 30), 1);
                            case -12:
                                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 222), 1);
                            default:
                                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 245), 1);
                                // Only one failure callback can be queued at a time. It fires
                                // after 1000 ms and clears the flag first, so a failure during
                                // that second reports events but no callback.
                                if (callback != null && !loginFailPending) {
                                    loginFailPending = true;
                                    ThreadUtils.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loginFailPending = false;
                                            callback.onFailure(code, Base64DecryptUtils.decrypt(new byte[]{}, 9) + code);
                                        }
                                    }, 1000L);
                                }
                                break;
                            // Reached only for code 0, since the default branch ends at its break.
                            case 0:
                                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 144));
                                reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 220), 0);
                                // AdRequest is stored only when the account has a non-empty uid.
                                if (accountInfo != null && !TextUtils.isEmpty(accountInfo.getUid())) {
                                    AdRequest adRequest = new AdRequest();
                                    adRequest.setUid(accountInfo.getUid());
                                    adRequest.setNikename(accountInfo.getNikename());
                                    adRequest.setSessionId(accountInfo.getSessionId());
                                    LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 28), HexDecryptUtils.decrypt(new byte[]{}, 70) + adRequest.toString());
                                    AccountHolder.getInstance().setAdRequest(adRequest);
                                }
                                hideBanner();
                                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 238), Base64DecryptUtils.decrypt(new byte[]{}, 157));
                                AnalyticsHub.getInstance().event(ActivityTracker.getInstance().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 193));
                                accountUid = accountInfo.getUid();
                                sessionToken = accountInfo.getSessionId();
                                // Set before onSuccess runs, so later pay requests skip login.
                                loggedIn = true;
                                // onSuccess is posted to the activity's UI thread, so the startPay
                                // that pay chains onto it runs there.
                                activity.runOnUiThread(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                if (callback != null) {
                                                    callback.onSuccess("");
                                                }
                                            }
                                        });
                                // Starts the background report once for each successful login.
                                syncOrderStatus();
                                break;
                        }
                    }
                });
    }

    public final void showBanner() {
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 107) + checkPassed);
        // Nothing is drawn while checkPassed is false. It becomes true again only when a later
        // check reports ready.
        if (!checkPassed) {
            return;
        }
        if (bannerLayout == null) {
            // The layout is fetched once and then reused.
            bannerLayout = BannerProvider.getInstance().getBannerLayout(HexDecryptUtils.decrypt(new byte[]{}, 136));
        }
        if (bannerLayout == null) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 189));
            return;
        }
        // Clearing first stops repeated calls from stacking images.
        bannerLayout.removeAllViews();
        ImageView imageView = new ImageView(ActivityTracker.getInstance().getContext());
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Clicks are only logged.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 179), Base64DecryptUtils.decrypt(new byte[]{}, 190));
            }
        });
        Drawable value = new AppImage(ActivityTracker.getInstance().getTopActivity(), HexDecryptUtils.decrypt(new byte[]{}, 212));
        imageView.setImageDrawable(value);
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 160), Base64DecryptUtils.decrypt(new byte[]{}, 61));
        bannerLayout.addView(imageView);
    }

}
