/*
 * Runnable that asks the server for a user's identity-verification status and passes the outcome
 * to MiAntiSDK. It builds a MessageRequestNewVerifyId from the activity's session, user id, token
 * and type plus the app id, then sends it with request() on whichever thread runs this task. It
 * parses the reply into a MessageVerifyId and registers a UserInfo, with the package name, with
 * MiAntiSDK only when the user is verified or the result code is 407.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;
import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.protocol.MessageRequestNewVerifyId;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.gamecenter.sdk.verifyid.MessageVerifyId;

import org.json.JSONException;
import org.json.JSONObject;

public class MiVerifyIdTask implements Runnable {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final MiVerifyActivity activity;

   public MiVerifyIdTask(MiVerifyActivity activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      if (!PatchProxy.a(new Object[0], this, changeQuickRedirect, false, 1046, new Class[0], Void.TYPE).a) {
         int resultCode = 0;
         boolean verified = false;
         String response = (new MessageRequestNewVerifyId(this.activity, MiVerifyActivity.getSession(this.activity), MiCommplatform.getInstance().getMiAppInfo().getAppId(), MiVerifyActivity.getUserId(this.activity), MiVerifyActivity.getUserToken(this.activity), MiVerifyActivity.getUserType(this.activity))).request();
         String verifyData = "";
         MessageVerifyId verifyId = null;
         // An empty or null reply sets -1, and a reply that is not valid JSON sets -2. In both
         // cases verifyId stays null.
         if (TextUtils.isEmpty(response)) {
            resultCode = -1;
         } else {
            try {
               verifyId = new MessageVerifyId(new JSONObject(response));
               resultCode = verifyId.getCode();
               verified = verifyId.isVerified();
               verifyData = verifyId.getVerifyData();
               Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 95), String.valueOf(resultCode));
            } catch (JSONException e) {
               e.printStackTrace();
               resultCode = -2;
            }
         }

         // No parsed response at all
         if (verifyId == null) {
            // Because -1 and -2 both leave verifyId null, neither code survives this point, and
            // the final code for those cases is -3.
            resultCode = -3;
         }

         UserInfo userInfo = new UserInfo(String.valueOf(MiVerifyActivity.getUserId(this.activity)), String.valueOf(MiVerifyActivity.getUserType(this.activity)), MiVerifyActivity.getUserToken(this.activity));
         userInfo.setVerifyData(verifyData);
         // Only two outcomes reach MiAntiSDK. A verified user is reported as event 2027 and stored
         // as verified, and code 407 is stored as not verified. Any other code, including -3,
         // returns without touching MiAntiSDK.
         if (verified) {
            ReporterUtils.getInstance().report(2027);
            userInfo.setVerified(true);
         } else {
            if (resultCode != 407) {
               return;
            }
            userInfo.setVerified(false);
         }

         MiAntiSDK.setUserInfo(userInfo);
         MiAntiSDK.setPackageName(this.activity.getPackageName());
      }

   }
}
