/*
 * Runnable that adds the float view to the window using the manager's context and then shows it.
 * Any Throwable is logged rather than passed to the thread running the task.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatAddTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatAddTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1249, new Class[0], Void.TYPE).a) {
            return;
        }
        try {
            // Both calls go to the getInstance singleton, while the context comes from the manager
            // passed in. The view is added before it is shown.
            MiFloatManager.getInstance().addFloatView(MiFloatManager.getContext(this.manager));
            MiFloatManager.getInstance().showFloatView();
        } catch (Throwable e) {
            Logger.e(MiFloatManager.getTag(), HexDecryptUtils.decrypt(new byte[]{}, 218) + Logger.getStackTraceString(e));
        }
    }
}
