/*
 * Button listener for a PayLimitNoticeDialog that holds the PayLimitHandler whose activity it acts
 * on, plus a string checked on confirm. Cancel reports pay failure 3106 with a decoded message.
 * Confirm moves on through onPayLimitConfirmed only when the stored string equals a decoded
 * constant, and otherwise does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.verifyid.PayLimitNoticeDialog;

public class PayLimitNoticeListener implements PayLimitNoticeDialog.Listener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final PayListActivity.PayLimitHandler host;
   public final String expectedValue;

   public PayLimitNoticeListener(PayListActivity.PayLimitHandler host, String expectedValue) {
      this.host = host;
      this.expectedValue = expectedValue;
   }

   @Override
   public void onCancel() {
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1087, new Class[0], Void.TYPE).a) {
         PayListActivity.notifyPayFailure(this.host.activity, 3106, HexDecryptUtils.decrypt(new byte[]{}, 209));
      }

   }

   @Override
   public void onConfirm() {
      // The string check is reached only after PatchProxy.a declines the call, because &&
      // short-circuits.
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1088, new Class[0], Void.TYPE).a && Base64DecryptUtils.decrypt(new byte[]{}, 45).equals(this.expectedValue)) {
         PayListActivity.onPayLimitConfirmed(this.host.activity);
      }

   }
}
