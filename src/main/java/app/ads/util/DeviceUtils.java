/*
 * Gathers device facts for callers holding a Context or Activity: identifiers, MAC and IP address,
 * screen size, safe-area data and memory use. getMacAddress relies on getLocalInetAddress to
 * choose the network interface. getImei and getImsi query TelephonyManager only on SDK 28 or lower
 * and only when a permission check passes, otherwise returning "". Most lookups swallow errors and
 * fall back to an empty string, a preset value or null. getVisibleFrame, isWindowVisible and
 * getDeviceTag hand the work to SafeAreaUtils and DeviceUtils2.
 */
package app.ads.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import app.display.insets.SafeAreaUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public final class DeviceUtils {

    /*获取当前设备的androidID*/
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context mContext) {
        // The setting's value is returned as is, null included.
        String androidId = Settings.Secure.getString(mContext.getContentResolver(),
                HexDecryptUtils.decrypt(new byte[]{}, 50));
        return androidId;
    }
    /*获取当前设备的MAC*/
    public static String getMacAddress() {
        // This preset value is what is returned if any step below throws.
        String macAddress = Base64DecryptUtils.decrypt(new byte[]{}, 34);
        try {
            // A null address from getLocalInetAddress or a null hardware address throws here and
            // leads to the preset value.
            byte[] mac = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuilder buf = new StringBuilder();
            for (int idx = 0; idx < mac.length; idx++) {
                if (idx != 0) {
                    buf.append(':');
                }
                // Each byte is masked to 0–255 and padded to two hex digits, e.g. 0x0A gives "0a";
                // joined by colons and upper-cased this yields "0A:1B:…".
                String piece = Integer.toHexString(mac[idx] & 0xff);
                if (piece.length() == 1) {
                    piece = '0' + piece;
                }
                buf.append(piece);
            }
            macAddress = buf.toString();
            return macAddress.toUpperCase();
        } catch (Exception e) {

        }
        return macAddress;
    }

    public static IpRange getScreenSize(Context context) {
        int width = 0;
        int height = 0;
        // For an Activity the visible display frame of its decor view is measured; any other
        // context falls back to the default display metrics, and both sizes stay 0 without a
        // WindowManager.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Rect rect = new Rect();
            Window window = activity.getWindow();
            View view = window.getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
            width = rect.width();
            height = rect.height();
        } else {
            WindowManager windowManager = (WindowManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 43));
            if (windowManager != null) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                width = displayMetrics.widthPixels;
                height = displayMetrics.heightPixels;
            }
        }
        // Width goes first, height second.
        return new IpRange(width, height);
    }

    /*获取当前设备的IMEI*/
    @SuppressLint("HardwareIds")
    public static String getImei( Context context) {
        String imei = "";
        // On SDK above 28 nothing is queried and "" is returned.
        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(context, Base64DecryptUtils.decrypt(new byte[]{}, 215)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = null;//电话管理
                    tm = (TelephonyManager) context
                            .getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                    // A null TelephonyManager throws here and leaves "" through the catch below.
                    if (tm.getDeviceId() != null) {
                        imei = tm.getDeviceId();
                    }
                    // Below 26 the device ID (or "") is the result; on 26–28 getImei is returned
                    // directly, or getMeid when that is null, which may itself be null.
                    if (Build.VERSION.SDK_INT < 26) {//8.0手机
                        if (tm.getDeviceId() != null) {
                            imei = tm.getDeviceId();
                        }
                    } else if (Build.VERSION.SDK_INT >= 26) {
                        if (tm.getImei() != null) {
                            return tm.getImei();
                        } else {
                            return tm.getMeid();
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }
        return imei;
    }

    /**
     * Reflection exceptions from SafeAreaUtils reach the caller unchanged.
     */
    public static Rect getVisibleFrame(Activity activity) throws IllegalAccessException, InvocationTargetException {
        Rect rectS = SafeAreaUtils.getSafeArea(activity);
        return rectS;
    }
    public static boolean isWindowVisible(Activity activity) throws IllegalAccessException, InvocationTargetException {
        // The result is whether SafeAreaUtils reports a display cutout.
        boolean isVisible=SafeAreaUtils.hasDisplayCutout(activity);
        return isVisible;
    }

    /**
     * 获取第一个符合条件的非回环ip地址
     */
    public static InetAddress getLocalInetAddress() {
        // Interfaces and their addresses are walked in enumeration order; the first address that
        // is not loopback and whose text lacks the given substring is returned, or null when none
        // matches or a SocketException occurs.
        InetAddress ipAddress = null;
        try {
            //列举
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            ipAddress=null;
            while (en_netInterface.hasMoreElements()) {//是否还有元素
                NetworkInterface ni = en_netInterface.nextElement();//得到下一个元素
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();//得到一个ip地址的列举
                while (en_ip.hasMoreElements()) {
                    ipAddress = en_ip.nextElement();
                    if (!ipAddress.isLoopbackAddress()
                            && !ipAddress.getHostAddress().contains(HexDecryptUtils.decrypt(new byte[]{}, 112))){
                        break;
                    }else{
                        // Resetting keeps a rejected address from stopping the outer loop at the
                        // check below.
                        ipAddress=null;
                    }
                }
                if (ipAddress!=null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ipAddress;
    }

    /*获取当前设备的IMSI*/
    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {
        String imsi = "";
        // Same SDK and permission gate as getImei.
        if (Build.VERSION.SDK_INT <= 28) {
            if (ContextCompat.checkSelfPermission(context, HexDecryptUtils.decrypt(new byte[]{}, 249)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = null;
                    tm = (TelephonyManager) context
                            .getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 93));
                    if (tm.getSubscriberId() != null) {
                        imsi = tm.getSubscriberId();
                        // A non-null subscriber ID is returned at once; otherwise, or after a
                        // printed exception, the result is "".
                        return imsi;
                    }
                } catch (Exception ex) {
                    System.out.println(ex.toString());
                }
            }
        }
        return imsi;
    }

    public static String getDeviceTag(Context context) {
        // One of two fixed strings, chosen by whether DeviceUtils2 reports a large screen.
        if (DeviceUtils2.isLargeScreen(context)) {
            return HexDecryptUtils.decrypt(new byte[]{}, 131);
        } else {
            return Base64DecryptUtils.decrypt(new byte[]{}, 136);
        }
    }

    /** The device's memory in use and in all. */
    public static app.cdkey.common.util.tools.MemoryInfo getMemoryInfo(Context context) {
        android.app.ActivityManager.MemoryInfo info = new android.app.ActivityManager.MemoryInfo();
        ((android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        // Used memory is total minus available, in bytes: total 8,000,000,000 and available
        // 3,000,000,000 give (5,000,000,000, 8,000,000,000).
        return new app.cdkey.common.util.tools.MemoryInfo(info.totalMem - info.availMem, info.totalMem);
    }
}
