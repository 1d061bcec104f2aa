/*
 * Runnable that shows the shared floating view again from a clean state. It detaches the view,
 * cancels three kinds of pending handler messages, and resets the view's state, visibility and
 * animation. It then records page views, attaches the view, moves it to the stored position and
 * notifies the manager. The showing flag and the show report come last, once the view is in place.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

/**
 * Adds the floating view to its container and shows it at the given position.
 */
public class ShowFloatTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Its coordinates are read only when run executes.
     */
    public final MiFloatManager floatManager;
    public final MiFloatPosition position;

    public ShowFloatTask(MiFloatManager floatManager, MiFloatPosition position) {
        this.floatManager = floatManager;
        this.position = position;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1264, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
        // Pending messages with codes 1003, 1001 and 1012 are dropped, so messages queued before
        // this show are not handled after it.
        MiFloatManager.getHandler(this.floatManager).removeMessages(1003);
        MiFloatManager.getHandler(this.floatManager).removeMessages(1001);
        MiFloatManager.getHandler(this.floatManager).removeMessages(1012);
        MiFloatManager.mFloatView.resetState();
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        MiFloatManager.mFloatView.clearAnimation();
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(Base64DecryptUtils.decrypt(new byte[]{}, 76)).curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 217)).curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 231)).build());
        // This extra page view is recorded only when the container's context is a NativeActivity,
        // while the event above is recorded on every run.
        if (MiFloatManager.getContainer(this.floatManager).getContext() instanceof NativeActivity) {
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 228)).curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 150)).curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 221)).build());
        }
        MiFloatManager.getContainer(this.floatManager).addView(MiFloatManager.mFloatView);
        // The position is applied after addView, once the view is attached to the container.
        MiFloatManager.mFloatView.updatePosition(this.position.getX(), this.position.getY());
        MiFloatManager.onShowFinished(this.floatManager);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 145) + this.position);
        MiFloatManager.setShowing(this.floatManager, true);
        MiFloatDataReport.reportShow();
    }
}
