/*
 * Handles the agree button of a dialog. It closes the dialog, fetches the system sensor service
 * and stores it on the shared manager, and registers the manager's sensor listener on the first
 * accelerometer found. It then saves a true flag in private preferences and notifies the optional
 * callback. The sensor manager stored here is the one DialogDenyListener later reads to unregister
 * the same listener.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;

public class DialogAgreeListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final MiFloatManager manager;
    public final Dialog dialog;
    public final MiFloatManager.DismissCallback callback;

    public DialogAgreeListener(MiFloatManager manager, Dialog dialog, MiFloatManager.DismissCallback callback) {
        this.manager = manager;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // Returns at once when PatchProxy reports the call as handled by a redirect, so none of
        // the steps below run.
        if (PatchProxy.a(new Object[]{v}, this, changeQuickRedirect, false, 1252, new Class[]{View.class}, Void.TYPE).a) {
            return;
        }
        this.dialog.dismiss();
        // The service is stored on the manager before use, so later readers such as the deny path
        // get the same instance. If it is null, sensor registration is skipped, but the flag is
        // still saved and the callback still runs.
        MiFloatManager.setSensorManager(this.manager, (SensorManager) MiFloatManager.getContext(this.manager).getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 26)));
        if (MiFloatManager.getSensorManager(this.manager) != null) {
            // Type 1 is Android's accelerometer sensor type. Only the first sensor in the list is
            // registered, at rate 2, which is the UI delay.
            List<Sensor> sensorList = MiFloatManager.getSensorManager(this.manager).getSensorList(1);
            if (sensorList == null) {
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 198));
            } else if (sensorList.size() != 0) {
                // registerListener returns false when registration fails. The result is only
                // logged, and the flag is saved either way.
                boolean accelerometerSensorRegister = MiFloatManager.getSensorManager(this.manager).registerListener(MiFloatManager.getSensorListener(this.manager), sensorList.get(0), 2);
                Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 192) + accelerometerSensorRegister);
            } else {
                Logger.e(Base64DecryptUtils.decrypt(new byte[]{}, 111));
            }
        }
        Context context = MiFloatManager.getContext(this.manager);
        SharedPreferences preferences = context.getSharedPreferences(HexDecryptUtils.decrypt(new byte[]{}, 89), 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 79), true);
        // apply writes to disk in the background, so the callback below can run before the value
        // is persisted, though it is already visible in memory.
        edit.apply();
        // With a null callback nothing is told that the dialog closed.
        if (this.callback != null) {
            this.callback.onResult();
        }
    }
}
