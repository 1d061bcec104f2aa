/*
 * Runnable that removes the popup and confirm views, clears the confirm reference and the
 * popup-showing flag, optionally updates the float layout, and refreshes the float view when it is
 * shown. Any Exception raised along the way is logged.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

public class FloatCleanupTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    /**
     * When true, the float layout is also updated after the views are removed.
     */
    public final boolean removeAll;

    public FloatCleanupTask(MiFloatManager manager, boolean removeAll) {
        this.manager = manager;
        this.removeAll = removeAll;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1248, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            FloatViewUtils.removeView(MiFloatManager.getPopupView(this.manager));
            FloatViewUtils.removeView(MiFloatManager.getFloatConfirm(this.manager));
            // Cleared after removal, so checks elsewhere such as getFloatConfirm(...) != null in
            // FloatEventHandler see no confirm view.
            MiFloatManager.setFloatConfirm(this.manager, null);
            MiFloatManager.setPopupShowing(this.manager, false);
            if (this.removeAll) {
                MiFloatManager.updateFloatLayout(this.manager);
            }
            // mFloatView is a static field read directly, so refresh acts on the shared float
            // view.
            if (MiFloatManager.isFloatViewShown(this.manager)) {
                MiFloatManager.mFloatView.refresh();
            }
        } catch (Exception e) {
            Logger.e(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 244) + Logger.getStackTraceString(e));
        }
    }
}
