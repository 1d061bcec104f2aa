/*
 * Opens the float window's menu beside the float window. It cancels the manager's pending float
 * timers and places the float window again. It then picks the menu's top-left corner from the
 * float window's place and the manager's screenBounds, adds the mask and the menu to the
 * activity's content frame, marks the menu as showing and reports the opening. showFloatMenu posts
 * it on the manager's main-thread handler. Any exception is printed and leaves the menu as far as
 * it got.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.menu.MenuSizeConfig;
import com.xiaomi.gamecenter.sdk.ui.mifloat.report.MiFloatDataReport;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

public class FloatMenuShowTask implements Runnable {

    public final MiFloatManager manager;
    public final MiFloatView floatView;
    public final View menuView;

    public static ChangeQuickRedirect changeQuickRedirect;

    public FloatMenuShowTask(MiFloatManager manager,
            MiFloatView floatViewIcon, View menuView) {
        this.manager = manager;
        this.floatView = floatViewIcon;
        this.menuView = menuView;
    }

    @Override
    public void run() {
        // When PatchProxy reports the call as supported, the method returns at once and nothing
        // below runs.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1247,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            // Clears pending 1000, 1012 and 1001 (hide into the edge), so the float window does
            // not slide away while its menu is open. A single fresh 1000 is then queued, so no
            // duplicates build up.
            MiFloatManager.getHandler(manager).removeMessages(1000);
            MiFloatManager.getHandler(manager).removeMessages(1012);
            MiFloatManager.getHandler(manager).removeMessages(1001);
            MiFloatManager.getHandler(manager).sendEmptyMessage(1000);
            final int menuWidth = MenuSizeConfig.getInstance().getMenuWidth();
            final int menuHeight = MenuSizeConfig.getInstance().getMenuHeight();
            // Refreshed and placed again first, so the x and y read below belong to the current
            // container bounds.
            floatView.refreshState();
            floatView.updateLocation();
            int x = floatView.getPosX();
            int y = floatView.getPosY();
            int dWidth = floatView.getViewWidth();
            @SuppressWarnings("unused")
            int dHeight = floatView.getViewHeight();
            // screenBounds is filled by MiFloatManager.updateScreenInfo and may lag a rotation
            // until that runs again.
            int realScreenWidth = manager.screenBounds.width;
            int realScreenHeight = manager.screenBounds.height;
            // 浮窗在右半屏时菜单放在其左侧，否则紧贴其右侧
            if ((x + dWidth / 2) >= realScreenWidth / 2 || floatView.isRightSide()) {
                // Right half, e.g. width 1080, float 144 at x 1000: 1000+72 ≥ 540, so the menu's x
                // is 1080−144−720 = 216. Its right side then meets the float window's left side
                // when the float sits on the right edge.
                x = realScreenWidth - dWidth - menuWidth;
            } else {
                // Left half: the menu starts one float width from the left edge, right of a float
                // window resting at x 0.
                x = dWidth;
            }
            // Keeps the menu's bottom on screen, e.g. height 2000, menu 168, y 1900: 1900+168 ≥
            // 2000, so y becomes 1832.
            if (realScreenHeight <= y + menuHeight) {
                y = realScreenHeight - menuHeight;
            }
            // The same menu view is reused each time, so it leaves any old parent first; addView
            // throws for a child that still has one.
            FloatViewUtils.removeFromParent(menuView);
            FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(
                    menuWidth, menuHeight);
            p.leftMargin = x;
            p.topMargin = y;
            Logger.d(MiFloatManager.logTag(), HexDecryptUtils.decrypt(new byte[]{}, 111) + x + HexDecryptUtils.decrypt(new byte[]{}, 144) + y);

            // The mask goes in first, so the menu draws above it. With FrameLayout's default
            // params it fills the content frame, and its click listener hides the menu.
            MiFloatManager.getRootLayout(manager).addView(MiFloatManager.getMaskView(manager));
            MiFloatManager.getRootLayout(manager).addView(menuView, p);

            MiFloatManager.setMenuShowing(manager, true);
            MiFloatManager.mFloatView.refreshState();
            // 打点
            MiFloatDataReport.reportMenuOpen();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
