/*
 * Runnable that attaches the shared floating view to the manager's container, but only when
 * ContextUtils allows adding a view to that container's context. On the allowed path it first
 * detaches the view from any current parent, then records one or two page-view events, then adds
 * the view. On the refused path it only records a different page-view event. Unlike the show task,
 * it sets no position and leaves the manager's showing flag untouched.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.NativeActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ContextUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

public class AddFloatViewTask implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;

    public final MiFloatManager floatManager;

    public AddFloatViewTask(MiFloatManager floatManager) {
        this.floatManager = floatManager;
    }

    @Override
    public void run() {
        // When the redirect proxy reports the call as handled, the whole body is skipped, so no
        // view is added and nothing is tracked.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1265, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ContextUtils.canAddView(MiFloatManager.getContainer(this.floatManager).getContext())) {
            // A View can have only one parent, so detaching first keeps the later addView from
            // throwing while the view is still attached elsewhere.
            FloatViewUtils.removeFromParent(MiFloatManager.mFloatView);
            if (MiFloatManager.getContainer(this.floatManager).getContext() instanceof NativeActivity) {
                DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 52)).curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 156)).curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 85)).build());
            }
            DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 104)).curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 114)).curpageEventId(HexDecryptUtils.decrypt(new byte[]{}, 225)).build());
            MiFloatManager.getContainer(this.floatManager).addView(MiFloatManager.mFloatView);
            return;
        }
        DataCollectFactory.getInstance().trackPV(new OneTrackEventBean.Builder().curpageName(HexDecryptUtils.decrypt(new byte[]{}, 122)).curpageEventName(HexDecryptUtils.decrypt(new byte[]{}, 26)).curpageEventId(Base64DecryptUtils.decrypt(new byte[]{}, 253)).build());
    }
}
