/*
 * Real-name verification listener that decides whether a payment in PayListActivity goes on.
 * Success calls continuePay, and failure reports pay failure code -1001 with a decoded message.
 * Unlike PayListRealNameFinishListener, it never finishes the activity itself, and closeProgress
 * does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameListener implements OnRealNameVerifyProcessListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final PayListActivity activity;

   public PayListRealNameListener(PayListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void closeProgress() {
   }

   @Override
   public void onFailure() {
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1069, new Class[0], Void.TYPE).a) {
         PayListActivity.notifyPayFailure(this.activity, -1001, Base64DecryptUtils.decrypt(new byte[]{}, 51));
      }

   }

   @Override
   public void onSuccess() {
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1070, new Class[0], Void.TYPE).a) {
         PayListActivity.continuePay(this.activity);
      }

   }
}
