/*
 * Handles the deny button of the same kind of dialog. It stores false under a key in private
 * preferences, removes the manager's sensor listener, closes the dialog and then notifies the
 * optional callback. Unlike the agree path, the dialog is dismissed only after the preference and
 * sensor steps.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class DialogDenyListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public DialogDenyListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Returns early when PatchProxy reports the call as redirected.
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1251, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        Context context = MiFloatManager.getContext(this.manager);
        SharedPreferences preferences = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 135), 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 56), false);
        edit.apply();
        // Precondition: a sensor manager must already be set on this manager, because the value is
        // used here without a null check.
        MiFloatManager.getSensorManager(this.manager).unregisterListener(MiFloatManager.getSensorListener(this.manager));
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onResult();
        }
    }
}
