/*
 * Static helpers that read app and device facts on Android: manifest meta-data, resource ids
 * looked up by name, the current network type, and the screen size class. The class also puts an
 * activity into immersive full screen and divides two doubles with fixed decimal rounding. The
 * methods share no state; getDefaultResourceId builds on getResourceId. The network labels,
 * resource names and system service name all come from decrypt calls.
 */
package app.ads.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.math.BigDecimal;

/*显示与设备相关的类,工具*/

public final class DeviceUtils2 {

  /**
   * 从manifest文件中获得meta-data数据
   *
   * @param ctx 上下文
   * @param key meta-data的名称
   * @return 对应的值，没有时返回空字符串
   */
  public static String getMetaDataString(Context ctx, String key) {
    String applicationMetaData = "";
    try {
      ApplicationInfo appInfo = ctx.getPackageManager()
        .getApplicationInfo(ctx.getPackageName(),
          PackageManager.GET_META_DATA);
      // Any value type becomes text by concatenation, so an integer meta-data value of 5 returns
      // "5". A missing key keeps the empty string, and any exception while reading, such as a null
      // meta-data bundle, is printed and also yields the empty string.
      if (appInfo.metaData.get(key) != null)
        applicationMetaData = appInfo.metaData.get(key) + "";

    } catch (Exception e) {
      e.printStackTrace();
    }
    return applicationMetaData;
  }

  /**
   * 动态获取本应用的资源id
   *
   * @param context 上下文
   * @param name    资源名称
   * @param defType 资源类型
   * @return 资源ID，找不到时返回0
   */
  public static int getResourceId(Context context, String name, String defType) {
    if (context == null)
      return 0;
    int resId = 0;
    PackageManager packageManager = context.getPackageManager();
    Resources resources = null;
    try {
      resources = packageManager.getResourcesForApplication(context
        .getPackageName());
      // getIdentifier returns 0 when no resource matches, so callers see 0 both for an unknown
      // name and for a failed package lookup.
      resId = resources.getIdentifier(name, defType,
        context.getPackageName());
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return resId;
  }

  /**
   * 沉浸式全屏，隐藏状态栏和导航栏
   */
  public static void setImmersiveMode(Activity activity) {
    // Below API 19 this does nothing. The sticky flag lets bars that were swiped in hide again on
    // their own, and the LAYOUT flags keep content laid out as if the bars were absent.
    if (Build.VERSION.SDK_INT >= 19) {
      View view = activity.getWindow().getDecorView();

      view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_FULLSCREEN
        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

  }

  /**
   * 精确的除法运行
   *
   * @param divd 被除数
   * @param divr 除数
   * @param s    保留小数点后s 位
   * @return 除法结果
   */
  public static double divideScale(double divd, double divr, int s) {
    // Going through Double.toString keeps each value's short decimal text rather than its full
    // binary expansion, so divideScale(1, 3, 2) divides 1.0 by 3.0 and rounds half up to 0.33. A
    // zero divisor makes BigDecimal throw ArithmeticException.
    BigDecimal bd1 = new BigDecimal(Double.toString(divd));
    BigDecimal bd2 = new BigDecimal(Double.toString(divr));
    return bd1.divide(bd2, s, BigDecimal.ROUND_HALF_UP).doubleValue();
  }

  /**
   * 检查网络链接类型
   *
   * @param context activity或者application的上下文
   * @return 当前的网络类型，context为空或者没有连接时返回空字符串
   */

  public static String getNetworkType(Context context) {
    if (context != null) {
      ConnectivityManager manager = (ConnectivityManager) context
        .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 95));

      NetworkInfo networkInfo = manager.getActiveNetworkInfo();
      // A null active network, or one that is neither connected nor connecting, falls through to
      // the empty string.
      if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
        String type = networkInfo.getTypeName();

        // The type name is lowercased before comparing, so case does not matter; a match returns
        // one fixed label, and any other type is mapped by its subtype.
        if (type.toLowerCase().equals(Base64DecryptUtils.decrypt(new byte[]{}, 143))) {
          return HexDecryptUtils.decrypt(new byte[]{}, 92);
        } else {
          String defaultType = HexDecryptUtils.decrypt(new byte[]{}, 213);
          // Each listed TelephonyManager subtype has its own label; subtypes not listed, including
          // unknown ones, get defaultType.
          switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
              return Base64DecryptUtils.decrypt(new byte[]{}, 31);
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
              return Base64DecryptUtils.decrypt(new byte[]{}, 143);
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
              return HexDecryptUtils.decrypt(new byte[]{}, 81);
            case TelephonyManager.NETWORK_TYPE_1xRTT:
              return Base64DecryptUtils.decrypt(new byte[]{}, 38);
            case TelephonyManager.NETWORK_TYPE_HSDPA:
              return HexDecryptUtils.decrypt(new byte[]{}, 161);
            case TelephonyManager.NETWORK_TYPE_HSUPA:
              return HexDecryptUtils.decrypt(new byte[]{}, 217);
            case TelephonyManager.NETWORK_TYPE_HSPA:
              return Base64DecryptUtils.decrypt(new byte[]{}, 45);
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
              return Base64DecryptUtils.decrypt(new byte[]{}, 109);
            case TelephonyManager.NETWORK_TYPE_LTE:
              return HexDecryptUtils.decrypt(new byte[]{}, 125);
            case TelephonyManager.NETWORK_TYPE_EHRPD:
              return HexDecryptUtils.decrypt(new byte[]{}, 48);
            case TelephonyManager.NETWORK_TYPE_HSPAP:
              return HexDecryptUtils.decrypt(new byte[]{}, 241);
            default:
              return defaultType;
          }
        }
      }
    }
    return "";
  }

  /**
   * 获取默认的资源id
   */

  public static int getDefaultResourceId(Context context) {
    if (context != null) {
      // Looks up a fixed resource name and type through getResourceId; a null context returns 0
      // without any lookup.
      return getResourceId(context, Base64DecryptUtils.decrypt(new byte[]{}, 162), HexDecryptUtils.decrypt(new byte[]{}, 124));
    }
    return 0;
  }

  /**
   * 判断是否屏幕为LargeScreen
   */
  public static boolean isLargeScreen(Context context) {
    // Masking keeps only the size bits of screenLayout, and the size constants grow with screen
    // size, so xlarge screens also return true. context must not be null.
    return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

}
