/*
 * Real-name verification listener that closes out a pending pay call for PayListActivity. On
 * success or failure it removes the activity's CallModel entry and sends a decoded result string
 * to the PayCallback under the stored request code, if a callback was given. It then finishes the
 * activity with no transition animation. closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.entry.CallModel;
import com.xiaomi.gamecenter.sdk.pay.PayCallback;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayCallbackRealNameListener implements OnRealNameVerifyProcessListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final PayListActivity activity;
   public final PayCallback payCallback;
   public final int requestCode;

   public PayCallbackRealNameListener(PayListActivity activity, PayCallback payCallback, int requestCode) {
      this.activity = activity;
      this.payCallback = payCallback;
      this.requestCode = requestCode;
   }

   @Override
   public void closeProgress() {
   }

   @Override
   public void onFailure() {
      // The CallModel entry is removed before the callback runs. A null payCallback is skipped,
      // but the activity is still finished.
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1076, new Class[0], Void.TYPE).a) {
         CallModel.remove(PayListActivity.getCallModelKey(this.activity));
         PayCallback callback = this.payCallback;
         if (callback != null) {
            callback.onResult(this.requestCode, HexDecryptUtils.decrypt(new byte[]{}, 178));
         }

         this.activity.finish();
         // Calling overridePendingTransition(0, 0) right after finish() turns off the exit
         // animation.
         this.activity.overridePendingTransition(0, 0);
      }

   }

   @Override
   public void onSuccess() {
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1075, new Class[0], Void.TYPE).a) {
         CallModel.remove(PayListActivity.getCallModelKey(this.activity));
         PayCallback callback = this.payCallback;
         if (callback != null) {
            callback.onResult(this.requestCode, HexDecryptUtils.decrypt(new byte[]{}, 44));
         }

         this.activity.finish();
         this.activity.overridePendingTransition(0, 0);
      }

   }
}
