/*
 * Shows a dialog over the root layout with a full-screen coloured mask beneath it. The dialog view
 * is inflated once and cached on the manager, and a new mask is built on every run. The check box
 * is reset, and the mask, check box and two buttons get listeners built from this task; the cancel
 * and confirm listeners also receive the mask. Finally the loading image's frame animation is
 * started and pending handler messages 1000 and 1012 are cancelled.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.utils.ResourceUtils;

public class FloatViewInitTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;

    public FloatViewInitTask(MiFloatManager manager) {
        this.manager = manager;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1243, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The inflated dialog is stored on the manager, so later runs reuse the same view instead
        // of inflating it again.
        if (MiFloatManager.getDialogView(manager) == null) {
            MiFloatManager miFloatManager = manager;
            MiFloatManager.setDialogView(miFloatManager, LayoutInflater.from(MiFloatManager.getContext(miFloatManager)).inflate(ResourceUtils.getLayoutId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 42)), null));
        }
        // A reused dialog may still be attached from an earlier run. It must be detached first,
        // because adding a view that already has a parent throws.
        FloatViewUtils.removeFromParent(MiFloatManager.getDialogView(manager));
        final View maskView = new View(MiFloatManager.getContext(manager));
        maskView.setLayoutParams(new ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        maskView.setBackgroundResource(ResourceUtils.getColorId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 69)));
        maskView.setOnTouchListener(new MaskTouchListener(this));
        // The mask is added before the dialog because later children draw above earlier ones,
        // which puts the dialog on top of the mask.
        MiFloatManager.getRootLayout(manager).addView(maskView);
        MiFloatManager.getRootLayout(manager).addView(MiFloatManager.getDialogView(manager));
        final CheckBox checkBox = (CheckBox) MiFloatManager.getDialogView(manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 50)));
        // Reset to unchecked on each run, because a reused dialog would otherwise keep the last
        // choice.
        checkBox.setChecked(false);
        checkBox.setOnClickListener(new CheckBoxClickListener(this));
        MiFloatManager.getDialogView(manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 229))).setOnClickListener(new CancelClickListener(this, maskView));
        MiFloatManager.getDialogView(manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 48))).setOnClickListener(new ConfirmClickListener(this, maskView, checkBox));
        ImageView ivloading = (ImageView) MiFloatManager.getDialogView(manager).findViewById(ResourceUtils.getViewId(MiFloatManager.getContext(manager), HexDecryptUtils.decrypt(new byte[]{}, 22)));
        ivloading.setImageResource(ResourceUtils.getDrawableId(MiFloatManager.getContext(manager), Base64DecryptUtils.decrypt(new byte[]{}, 148)));
        ((AnimationDrawable) ivloading.getDrawable()).start();
        MiFloatManager.getHandler(manager).removeMessages(1000);
        MiFloatManager.getHandler(manager).removeMessages(1012);
    }
}
