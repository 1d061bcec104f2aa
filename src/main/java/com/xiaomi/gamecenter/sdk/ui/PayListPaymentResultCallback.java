/*
 * Payment result callback that records a tracking event for each outcome, then forwards it to
 * PayListActivity. Success tracks event 3080 and passes the result string to notifyPaySuccess. An
 * error tracks 3082 when the code is 185 and 3081 otherwise, then passes the code and message
 * unchanged to notifyPayFailure.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;
import com.xiaomi.hy.dj.PayResultCallback;

public class PayListPaymentResultCallback implements PayResultCallback {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final PayListActivity activity;

   public PayListPaymentResultCallback(PayListActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(int code, String message) {
      if (!PatchProxy.a(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).a) {
         DataCollectFactory collector;
         OneTrackNumBean.Builder builder;
         // The char literal widens to an int event number: 0x0C0A is 3082 and 0x0C09 is 3081. Code
         // 185 is therefore counted apart from every other error code.
         if (code == 185) {
            collector = DataCollectFactory.getInstance();
            builder = (new OneTrackNumBean.Builder()).num('\u0c0a').eventType(Base64DecryptUtils.decrypt(new byte[]{}, 77));
         } else {
            collector = DataCollectFactory.getInstance();
            builder = (new OneTrackNumBean.Builder()).num('\u0c09').eventType(Base64DecryptUtils.decrypt(new byte[]{}, 75));
         }

         collector.trackNum(builder.build());
         PayListActivity.notifyPayFailure(this.activity, code, message);
      }

   }

   @Override
   public void onSuccess(String result) {
      if (!PatchProxy.a(new Object[]{result}, this, changeQuickRedirect, false, 1074, new Class[]{String.class}, Void.TYPE).a) {
         // 0x0C08 widens to 3080. The event is tracked before notifyPaySuccess is called.
         DataCollectFactory.getInstance().trackNum((new OneTrackNumBean.Builder()).num('\u0c08').eventType(Base64DecryptUtils.decrypt(new byte[]{}, 17)).build());
         PayListActivity.notifyPaySuccess(this.activity, result);
      }

   }
}
