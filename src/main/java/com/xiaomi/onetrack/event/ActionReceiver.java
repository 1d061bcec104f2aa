/*
 * Handles runtime broadcasts: for either of two action names returned by decrypt calls, it picks
 * one of two decrypted labels, depending on whether the action matches a third name, and logs it.
 * ReceiverRegistrar registers one shared instance of it.
 */
package com.xiaomi.onetrack.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

public final class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Calls equals on the action directly, so the incoming intent must carry an action.
        if (action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 36)) || action.equals(HexDecryptUtils.decrypt(new byte[]{}, 153))) {
            String actionType = action.equals(Base64DecryptUtils.decrypt(new byte[]{}, 213)) ? Base64DecryptUtils.decrypt(new byte[]{}, 4) : Base64DecryptUtils.decrypt(new byte[]{}, 108);
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 212), actionType);
        }
    }
}
