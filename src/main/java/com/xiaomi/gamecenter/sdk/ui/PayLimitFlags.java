/*
 * Process-wide table of on/off flags keyed by string, used by the pay-limit logic. setFlag stores
 * true and clearFlag stores false for a key. queryFlag first records a numbered tracking event,
 * then reads the flag and treats an unknown key as false. All three methods are static
 * synchronized, so they lock on the class and reads and writes never interleave.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class PayLimitFlags {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * A key that was never set reads as null, which queryFlag reports as false. A cleared key holds
    * FALSE rather than being removed.
    */
   private static Map<String, Boolean> flags = new HashMap<>();
   private static boolean enabled = false;
   private static final String tag = Base64DecryptUtils.decrypt(new byte[]{}, 8);

   private PayLimitFlags() {
   }

   public static synchronized void clearFlag(String key) {
      if (!PatchProxy.a(new Object[]{key}, (Object)null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).a) {
         flags.put(key, Boolean.FALSE);
      }

   }

   /**
    * Every call, hit or miss, sends one tracking event before the lookup. It sends 2094 with a
    * decoded event type when withEventType is true, or 2092 with no event type otherwise. For
    * example, queryFlag(false, k) after setFlag(k) tracks 2092 and returns true, and after
    * clearFlag(k) it tracks 2092 and returns false.
    */
   public static synchronized boolean queryFlag(boolean withEventType, String key) {
      PatchProxyResult result = PatchProxy.a(new Object[]{new Byte((byte)(withEventType ? 1 : 0)), key}, (Object)null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
      if (result.a) {
         return (Boolean)result.b;
      } else {
         OneTrackNumBean bean;
         DataCollectFactory collector;
         if (withEventType) {
            bean = (new OneTrackNumBean.Builder()).num(2094).eventType(Base64DecryptUtils.decrypt(new byte[]{}, 226)).build();
            collector = DataCollectFactory.getInstance();
         } else {
            bean = (new OneTrackNumBean.Builder()).num(2092).build();
            collector = DataCollectFactory.getInstance();
         }

         collector.trackNum(bean);
         Boolean flag = flags.get(key);
         if (flag == null) {
            return false;
         }

         return flag;
      }
   }

   public static synchronized void setFlag(String key) {
      if (!PatchProxy.a(new Object[]{key}, (Object)null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).a) {
         flags.put(key, Boolean.TRUE);
      }

   }
}
