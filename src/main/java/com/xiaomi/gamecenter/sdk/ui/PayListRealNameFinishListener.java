/*
 * Real-name verification listener that ends PayListActivity whatever the outcome. Both onSuccess
 * and onFailure finish the activity without an exit animation, then report pay failure code -1001.
 * The two differ only in the decoded message, and closeProgress does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.OnRealNameVerifyProcessListener;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class PayListRealNameFinishListener implements OnRealNameVerifyProcessListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final PayListActivity activity;

   public PayListRealNameFinishListener(PayListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void closeProgress() {
   }

   @Override
   public void onFailure() {
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1080, new Class[0], Void.TYPE).a) {
         // Unlike PayCallbackRealNameListener, finish() comes first here. The failure is therefore
         // reported after the activity has been marked as finishing.
         this.activity.finish();
         this.activity.overridePendingTransition(0, 0);
         PayListActivity.notifyPayFailure(this.activity, -1001, Base64DecryptUtils.decrypt(new byte[]{}, 171));
      }

   }

   @Override
   public void onSuccess() {
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1081, new Class[0], Void.TYPE).a) {
         this.activity.finish();
         this.activity.overridePendingTransition(0, 0);
         PayListActivity.notifyPayFailure(this.activity, -1001, HexDecryptUtils.decrypt(new byte[]{}, 27));
      }

   }
}
