/*
 * Runnable that takes the shared floating view off screen by detaching it from its parent, logs
 * the change, and then clears the manager's showing flag.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

public class HideFloatViewTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager floatManager;

    public HideFloatViewTask(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1266, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
        Logger.d(MiFloatManager.getTag(), Base64DecryptUtils.decrypt(new byte[]{}, 28));
        // The flag is cleared only after the detach, so it never reports hidden while the view is
        // still attached.
        MiFloatManager.setShowing(this.floatManager, false);
    }
}
