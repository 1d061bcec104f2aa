// Stand-in for the channel's game SDK (sign-in, billing, exit, order report). It is a sign-in and billing
// service: nobody is logged in and nothing is paid. Login answers -102 (not logged in) and pay answers -1
// (failed) unless a test's own call sets loginAnswer/account or payAnswer. The exit dialog answers exitAnswer
// (10001: exit confirmed). Reported orders are kept in reportedOrders.
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;
import com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow.MiFloatManager;
import com.xiaomi.gamecenter.sdk.utils.ReportData;

import java.util.ArrayList;
import java.util.List;

public class MiCommplatform {
    private static final MiCommplatform instance = new MiCommplatform();

    /** Set by a test only. */
    public static int loginAnswer = -102;
    public static MiAccountInfo account;
    public static int payAnswer = -1;
    public static int exitAnswer = 10001;

    public boolean userAgreed;
    public final MiAppInfo appInfo = new MiAppInfo();
    public final List<MiBuyInfo> payRequests = new ArrayList<>();
    public final List<MiReportOrder> reportedOrders = new ArrayList<>();

    public static MiCommplatform getInstance() {
        return instance;
    }

    public MiAppInfo getMiAppInfo() {
        return appInfo;
    }

    public void onUserAgreed(Activity activity) {
        userAgreed = true;
    }

    /** A login starts the SDK's data-report session; once logged in, its float window shows on the activity. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        ReportData.init(activity.getApplication(), appInfo.getAppId(), null, null, null);
        ReportData.startEvent();
        listener.finishLoginProcess(loginAnswer, loginAnswer == 0 ? account : null);
        if (loginAnswer == 0) {
            MiFloatManager.getInstance().attach(activity);
        }
    }

    public void miUniPay(Activity activity, MiBuyInfo info, OnPayProcessListener listener) {
        payRequests.add(info);
        listener.finishPayProcess(payAnswer);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(exitAnswer);
    }

    public void miReportOrder(MiReportOrder order) {
        reportedOrders.add(order);
    }
}
