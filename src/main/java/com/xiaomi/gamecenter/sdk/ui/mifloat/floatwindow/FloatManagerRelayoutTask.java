/*
 * Re-attaches the manager's float container to the root layout at full screen size and shows it
 * again in the manager's current orientation. It then re-arms message 1008 on the manager's
 * handler.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatManagerRelayoutTask implements Runnable {

    public final MiFloatManager manager;

    public static ChangeQuickRedirect changeQuickRedirect;

    public FloatManagerRelayoutTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1241,
                new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A view can have only one parent, so the container is detached here before it is added
        // back with the new params.
        MiFloatManager.getRootLayout(manager).removeView(MiFloatManager.getFloatContainer(manager));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                manager.screenBounds.width,
                manager.screenBounds.height);
        if (MiFloatManager.getFloatContainer(manager).getParent() != null) {
            // 移除后仍有父布局时记录错误
            Logger.e(MiFloatManager.logTag(), Base64DecryptUtils.decrypt(new byte[]{}, 43));
        }
        MiFloatManager.getRootLayout(manager).addView(MiFloatManager.getFloatContainer(manager), params);
        MiFloatManager.getFloatContainer(manager).showFloat(MiFloatManager.getOrientation(manager));
        // Clearing before sending keeps only one message 1008 pending, due 500 ms after this run,
        // even when relayouts come in quick succession.
        MiFloatManager.getHandler(manager).removeMessages(1008);
        MiFloatManager.getHandler(manager).sendEmptyMessageDelayed(1008, 500);

    }
}
