/*
 * Implements the float view's event callbacks by driving the shared manager. Most actions add or
 * remove numbered messages on the manager's handler or act on the static mFloatView. The view's
 * status (NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO) decides which branch runs. An
 * open confirm view takes precedence: show and click dismiss it, and scheduleHide does nothing
 * while it is shown.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

public class FloatEventHandler implements FloatEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatEventHandler(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void show() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1253, new Class[0], Void.TYPE).a) {
            return;
        }
        // A shown confirm view is dismissed before the float is prepared, so show always proceeds
        // with no confirm visible.
        if (MiFloatManager.getFloatConfirm(this.manager) != null && MiFloatManager.getFloatConfirm(this.manager).isShown()) {
            this.manager.dismissFloatConfirm();
        }
        MiFloatManager.prepareShow(this.manager);
        MiFloatManager.updateFloatLayout(this.manager);
        MiFloatManager.mFloatView.setVisibility(View.VISIBLE);
        // Dropping 1003 and 1001 and stopping animation means a delayed 1003 posted by
        // scheduleHide cannot fire right after the view is shown.
        MiFloatManager.getHandler(this.manager).removeMessages(1003);
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        MiFloatManager.mFloatView.cancelAnimation();
    }

    @Override
    public void savePosition(int position, int mode) {
        if (PatchProxy.a(new Object[]{new Integer(position), new Integer(mode)}, this, changeQuickRedirect, false, 1257, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 177) + position + Base64DecryptUtils.decrypt(new byte[]{}, 85) + mode);
        // Position and mode are wrapped in a new MiFloatPosition and persisted through
        // FloatPositionUtils with the manager's context.
        MiFloatPosition miFloatPosition = new MiFloatPosition();
        miFloatPosition.setPosition(position);
        miFloatPosition.setMode(mode);
        FloatPositionUtils.savePosition(MiFloatManager.getContext(this.manager), miFloatPosition);
    }

    @Override
    public void restoreFromEdge() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1254, new Class[0], Void.TYPE).a) {
            return;
        }
        MiFloatManager.getHandler(this.manager).removeMessages(1001);
        // Only LEFT_HIDE and RIGHT_HIDE are restored, each from its own side. Any other status
        // leaves the view as it is, apart from the dropped 1001.
        if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.LEFT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.showFromLeft();
        } else if (MiFloatManager.mFloatView.status == MiFloatView.STATUS.RIGHT_HIDE) {
            MiFloatManager.mFloatView.cancelAnimation();
            MiFloatManager.mFloatView.showFromRight();
        }
    }

    @Override
    public void onFloatClick() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1255, new Class[0], Void.TYPE).a) {
            return;
        }
        MiFloatManager.hideFloatMenu(this.manager);
        // If the status is neither NORMAL nor DISABLE, any pending 1002 is removed and 1011 is
        // queued instead of opening the menu. Otherwise a click closes an open confirm view, or
        // opens the menu when none is shown.
        if (MiFloatManager.mFloatView.status != MiFloatView.STATUS.NORMAL && MiFloatManager.mFloatView.status != MiFloatView.STATUS.DISABLE) {
            MiFloatManager.getHandler(this.manager).removeMessages(1002);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1011);
        } else {
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            if (MiFloatManager.getFloatConfirm(this.manager) != null && MiFloatManager.getFloatConfirm(this.manager).isShown()) {
                this.manager.dismissFloatConfirm();
            } else {
                MiFloatManager.showFloatMenu(this.manager);
            }
        }
    }

    @Override
    public void onDrop() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1256, new Class[0], Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 253));
        // The layout is updated and the menu hidden before deciding whether to hide the float.
        MiFloatManager.updateFloatLayout(this.manager);
        MiFloatManager.hideFloatMenu(this.manager);
        // If the drop should hide the float and hiding is enabled, the float is hidden. If hiding
        // is disabled, the view is made unclickable and disabled, marked NOTHING_CAN_DO, and a tip
        // is shown.
        if (MiFloatManager.shouldHideFloat(this.manager)) {
            if (FloatPositionUtils.isHideEnabled(MiFloatManager.getContext(this.manager))) {
                MiFloatManager.hideFloat(this.manager);
            } else {
                MiFloatManager.mFloatView.setClickable(false);
                MiFloatManager.mFloatView.setEnabled(false);
                MiFloatManager.mFloatView.status = MiFloatView.STATUS.NOTHING_CAN_DO;
                MiFloatManager.showHideDisabledTip(this.manager);
            }
        }
    }

    @Override
    public void scheduleHide() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1258, new Class[0], Void.TYPE).a) {
            return;
        }
        // Scheduling is allowed when the confirm view is null or not shown. Removing before
        // sending keeps at most one 1003 pending, so each call restarts the 3000 ms wait; calls at
        // 0 and 2000 ms fire once, at 5000 ms.
        if (MiFloatManager.getFloatConfirm(this.manager) == null || !MiFloatManager.getFloatConfirm(this.manager).isShown()) {
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).sendEmptyMessageDelayed(1003, 3000L);
        }
    }
}
