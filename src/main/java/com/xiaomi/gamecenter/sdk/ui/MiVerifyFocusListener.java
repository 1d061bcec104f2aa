/*
 * Focus listener tied to a MiVerifyActivity that only logs: when a view gains focus it writes an
 * error-level log line made of a decoded message followed by the view's string form. Losing focus
 * does nothing.
 */
package com.xiaomi.gamecenter.sdk.ui;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class MiVerifyFocusListener implements View.OnFocusChangeListener {
   public static ChangeQuickRedirect changeQuickRedirect;
   public final MiVerifyActivity activity;

   public MiVerifyFocusListener(MiVerifyActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onFocusChange(View view, boolean hasFocus) {
      // The body runs only when PatchProxy.a does not report the call as handled through its a
      // flag. The boolean is passed boxed as a Byte holding 1 or 0.
      if (!PatchProxy.a(new Object[]{view, new Byte((byte)(hasFocus ? 1 : 0))}, this, changeQuickRedirect, false, 1043, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).a) {
         if (hasFocus) {
            Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 94), Base64DecryptUtils.decrypt(new byte[]{}, 11) + view);
         }

      }
   }
}
