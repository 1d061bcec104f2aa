// Stand-in for the channel's game SDK: its pay-list screen. The answers its listeners route to it are kept in
// answers ("success ...", "failure code ...", "continue", "limit confirmed").
package com.xiaomi.gamecenter.sdk.ui;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PayListActivity extends Activity {
    public String callModelKey = "";
    public final List<String> answers = new CopyOnWriteArrayList<>();

    public static String getCallModelKey(PayListActivity activity) {
        return activity.callModelKey;
    }

    public static void notifyPayFailure(PayListActivity activity, int code, String message) {
        activity.answers.add("failure " + code);
    }

    public static void notifyPaySuccess(PayListActivity activity, String result) {
        activity.answers.add("success " + result);
    }

    public static void continuePay(PayListActivity activity) {
        activity.answers.add("continue");
    }

    public static void onPayLimitConfirmed(PayListActivity activity) {
        activity.answers.add("limit confirmed");
    }

    public static class PayLimitHandler {
        public final PayListActivity activity;

        public PayLimitHandler(PayListActivity activity) {
            this.activity = activity;
        }
    }
}
