/*
 * Payment result callback for PayListActivity, built like PayListPaymentResultCallback but with
 * its own event numbers. Success tracks 3083 and forwards the result to notifyPaySuccess. An error
 * tracks 3085 for code 185 and 3084 for any other code, then forwards the code and message
 * unchanged to notifyPayFailure.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListResultCallback implements PayResultCallback {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final PayListActivity activity;

   public PayListResultCallback(PayListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(int code, String message) {
      if (!PatchProxy.a(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 1071, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
         DataCollectFactory collector;
         OneTrackNumBean.Builder builder;
         // 0x0C0D widens to 3085 and 0x0C0C to 3084. This keeps these errors apart from the 3081
         // and 3082 counted by PayListPaymentResultCallback.
         if (code == 185) {
            collector = DataCollectFactory.getInstance();
            builder = (new OneTrackNumBean.Builder()).num('\u0c0d').eventType(Base64DecryptUtils.decrypt(new byte[]{}, 9));
         } else {
            collector = DataCollectFactory.getInstance();
            builder = (new OneTrackNumBean.Builder()).num('\u0c0c').eventType(HexDecryptUtils.decrypt(new byte[]{}, 71));
         }

         collector.trackNum(builder.build());
         PayListActivity.notifyPayFailure(this.activity, code, message);
      }

   }

   @Override
   public void onSuccess(String result) {
      if (!PatchProxy.a(new Object[]{result}, this, changeQuickRedirect, false, 1072, new Class[]{String.class}, Void.TYPE).a) {
         // 0x0C0B widens to 3083. The event is tracked before notifyPaySuccess receives the
         // result.
         DataCollectFactory.getInstance().trackNum((new OneTrackNumBean.Builder()).num('\u0c0b').eventType(Base64DecryptUtils.decrypt(new byte[]{}, 45)).build());
         PayListActivity.notifyPaySuccess(this.activity, result);
      }

   }
}
