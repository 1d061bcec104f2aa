/*
 * Runnable that shows a long toast with fixed text in the manager's context.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.widget.Toast;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class FloatToastTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatToastTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1250, new Class[0], Void.TYPE).a) {
            return;
        }
        // Duration 1 is Toast.LENGTH_LONG. Showing a Toast needs a thread with a Looper, so the
        // task is meant to run on one.
        Toast.makeText(MiFloatManager.getContext(this.manager), HexDecryptUtils.decrypt(new byte[]{}, 163), 1).show();
    }
}
