/*
 * Reacts to screen changes for the float window. onConfigChanged refreshes the screen info; if a
 * float view exists, it reshuffles pending handler messages, stops animation, posts a message for
 * the edge the view sits at and re-lays the view out. It then refreshes the menu if one is
 * showing. onPositionUpdate and onSizeChanged recompute the height and width held in the manager's
 * floatView from ScreenUtils measurements, logging as they go.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.content.res.Configuration;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

public class FloatConfigListener implements ConfigChangeListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * Context used for every ScreenUtils measurement in this listener.
     */
    public final Context context;

    public FloatConfigListener(MiFloatManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onPositionUpdate(int mode) {
        if (PatchProxy.a(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 1261, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 168));
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 15) + mode);
        int absoluteX = ScreenUtils.getScreenWidth(this.context);
        int absoluteY = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 2) + absoluteX + Base64DecryptUtils.decrypt(new byte[]{}, 80) + absoluteY);
        ScreenUtils.isLandscape(this.context);
        ScreenUtils.isTablet(this.context);
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this.context);
        // In full screen the whole screen height is kept; otherwise the status bar is subtracted.
        // For example, a screen 2400 high with an 80 status bar gives 2320.
        if (ScreenUtils.isFullScreen(this.context)) {
            this.manager.floatView.height = absoluteY;
        } else {
            this.manager.floatView.height = absoluteY - statusBarHeight;
        }
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 99) + this.manager.floatView);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 92));
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        if (PatchProxy.a(new Object[]{newConfig}, this, changeQuickRedirect, false, 1260, new Class[]{Configuration.class}, Void.TYPE).a) {
            return;
        }
        // Screen info is updated first, so the layout update below works from the new size.
        MiFloatManager.updateScreenInfo(this.manager, this.context);
        if (MiFloatManager.hasFloatView(this.manager)) {
            // Pending 1000, 1012, 1003 and 1001 messages are dropped and 1002 is queued, so
            // delayed work queued before the change does not run afterwards.
            MiFloatManager.getHandler(this.manager).removeMessages(1000);
            MiFloatManager.getHandler(this.manager).removeMessages(1012);
            MiFloatManager.getHandler(this.manager).sendEmptyMessage(1002);
            MiFloatManager.getHandler(this.manager).removeMessages(1003);
            MiFloatManager.getHandler(this.manager).removeMessages(1001);
            MiFloatManager.mFloatView.cancelAnimation();
            // At most one edge message is sent: 1009 when the view is at the left, 1010 at the
            // right, and none when it is at neither.
            if (MiFloatManager.mFloatView.isAtLeft()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1009);
            } else if (MiFloatManager.mFloatView.isAtRight()) {
                MiFloatManager.getHandler(this.manager).sendEmptyMessage(1010);
            }
            MiFloatManager.updateFloatLayout(this.manager);
        }
        // Checked separately from hasFloatView, so the menu is refreshed even when no float view
        // exists.
        if (MiFloatManager.isMenuShowing(this.manager)) {
            MiFloatManager.refreshFloatMenu(this.manager);
        }
    }

    @Override
    public void onSizeChanged(int statusBarHeight) {
        if (PatchProxy.a(new Object[]{new Integer(statusBarHeight)}, this, changeQuickRedirect, false, 1262, new Class[]{Integer.TYPE}, Void.TYPE).a) {
            return;
        }
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 229));
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 38) + statusBarHeight);
        int absoluteX = ScreenUtils.getScreenWidth(this.context);
        int absoluteY = ScreenUtils.getScreenHeight(this.context);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 190) + absoluteX + Base64DecryptUtils.decrypt(new byte[]{}, 103) + absoluteY);
        boolean isLandscape = ScreenUtils.isLandscape(this.context);
        boolean isTablet = ScreenUtils.isTablet(this.context);
        ScreenUtils.hasNotch(this.context);
        if (isLandscape || isTablet) {
            ScreenUtils.getStatusBarHeight(this.context);
        }
        ScreenUtils.getNavigationBarHeight(this.context);
        // The width is the content view's measured width when that is positive, else the screen
        // width. For example, an unmeasured view reports 0, so on a 1080-wide screen the width
        // becomes 1080.
        int viewWidth = 0;
        if (MiFloatManager.getFloatContentView(this.manager) != null) {
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 204) + MiFloatManager.getFloatContentView(this.manager).getMeasuredHeight());
            Logger.d(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 109) + MiFloatManager.getFloatContentView(this.manager).getMeasuredWidth());
            viewWidth = MiFloatManager.getFloatContentView(this.manager).getMeasuredWidth();
        }
        if (viewWidth <= 0) {
            viewWidth = absoluteX;
        }
        // Only the width is set here; the height keeps the value last set by onPositionUpdate.
        this.manager.floatView.width = viewWidth;
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 252) + this.manager.floatView);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 248));
    }
}
