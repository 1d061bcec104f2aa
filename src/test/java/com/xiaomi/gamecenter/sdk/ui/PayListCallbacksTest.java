/*
 * Drives the pay-list callbacks against a Robolectric-built PayListActivity and reads two outputs:
 * the newest number in the DataCollectFactory singleton's tracked list, and the activity's answers
 * list, where each routed result lands as a short string. The tests share static state (the
 * tracked list, CallModel.calls, PayLimitFlags and MiAntiSDK.userInfo), so each assertion depends
 * on the calls made just before it.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The channel SDK's pay-list and real-name listeners route its answers to the screen as their code says. */
@RunWith(RobolectricTestRunner.class)
public class PayListCallbacksTest {

    /**
     * Reads only the newest entry, so each check must follow the call it checks. On an empty list
     * get(-1) throws IndexOutOfBoundsException.
     */
    private static int lastTracked() {
        List<com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean> tracked = DataCollectFactory.getInstance().tracked;
        return tracked.get(tracked.size() - 1).num;
    }

    @Test
    public void payAnswersAreTrackedAndRouted() {
        PayListActivity activity = Robolectric.buildActivity(PayListActivity.class).create().get();
        PayListResultCallback result = new PayListResultCallback(activity);
        // Success, error 185 and any other error code each leave a different tracked number.
        result.onSuccess("ok");
        assertEquals(0x0c0b, lastTracked());
        result.onError(185, "limit");
        assertEquals(0x0c0d, lastTracked());
        result.onError(7, "failed");
        assertEquals(0x0c0c, lastTracked());
        // The payment-result callback tracks a different number from the pay-list callback for the
        // same error 185.
        new PayListPaymentResultCallback(activity).onError(185, "limit");
        assertEquals(0x0c0a, lastTracked());
        new PayListRealNameListener(activity).onSuccess();
        new PayListRealNameListener(activity).onFailure();
        PayListActivity.PayLimitHandler handler = new PayListActivity.PayLimitHandler(activity);
        new PayLimitNoticeListener(handler, "").onConfirm();
        new PayLimitNoticeListener(handler, "other").onConfirm();
        new PayLimitNoticeListener(handler, "").onCancel();
        // Nine calls give eight answers, so one of the three notice-listener calls routes nothing.
        // A change that makes it answer shifts this list.
        assertEquals(List.of("success ok", "failure 185", "failure 7", "failure 185", "continue", "failure -1001",
                "limit confirmed", "failure 3106"), activity.answers);
    }

    @Test
    public void realNameAnswerEndsTheScreenAndTellsTheCaller() {
        PayListActivity activity = Robolectric.buildActivity(PayListActivity.class).create().get();
        // Ties the activity to a pending call under this key; the real-name success must remove
        // the entry (checked below).
        activity.callModelKey = "call1";
        CallModel.calls.put("call1", new Object());
        final List<Integer> codes = new ArrayList<>();
        new PayCallbackRealNameListener(activity, new PayCallback() {
            @Override
            public void onResult(int requestCode, String message) {
                codes.add(requestCode);
            }
        }, 5).onSuccess();
        assertEquals(List.of(5), codes);
        assertFalse(CallModel.calls.containsKey("call1"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payLimitFlagsAndUnverifiedId() {
        assertFalse(PayLimitFlags.queryFlag(false, "k"));
        PayLimitFlags.setFlag("k");
        assertTrue(PayLimitFlags.queryFlag(true, "k"));
        // Either setFlag or the query with true leaves 2094 as the newest tracked number.
        assertEquals(2094, lastTracked());
        PayLimitFlags.clearFlag("k");
        assertFalse(PayLimitFlags.queryFlag(false, "k"));

        MiVerifyActivity verify = Robolectric.buildActivity(MiVerifyActivity.class).create().get();
        // Runs on the test thread with no server reachable. The check relies on MiAntiSDK.userInfo
        // still being null, because it is static and shared across tests.
        new MiVerifyIdTask(verify).run();
        assertNull("no server answer: the user is not handed on", MiAntiSDK.userInfo);
    }
}
