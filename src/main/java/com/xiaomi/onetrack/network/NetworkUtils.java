/*
 * Reports the device's network state. isNetworkAvailable answers yes or no using the context
 * stored in AppContext, while getNetworkType sorts the active connection into a NetType value
 * using a context the caller passes in. Both ask the system connectivity service for its active
 * NetworkInfo and read only that one object, so the answer follows whichever network the platform
 * currently reports as active. Neither method throws: an exception is logged and turned into false
 * or UNKNOWN.
 */
package com.xiaomi.onetrack.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.util.Logger2;

public class NetworkUtils {

    private static final String TAG = null;

    /**
     * Raw subtype codes matched in getNetworkType next to the TelephonyManager constants. The
     * switch maps 16 to MOBILE_2G, 17 to MOBILE_3G, 18 and 19 to MOBILE_4G, and 20 to MOBILE_5G.
     */
    private static final int CODE_16 = 16;
    private static final int CODE_17 = 17;
    private static final int CODE_18 = 18;
    private static final int CODE_19 = 19;
    private static final int CODE_20 = 20;

    /**
     * 判断网络是否可用
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable() {
        // When no context is stored, the method returns false without querying anything.
        Context context = AppContext.getContext();
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.
                        getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 95));
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // A network that is still connecting counts as available. So this can return
                    // true while getNetworkType reports NOT_CONNECTED for the same network,
                    // because that method tests isConnected instead.
                    return activeNetworkInfo.isConnectedOrConnecting();
                }
            } catch (Exception e) {
                // A failed lookup is logged at debug level and falls through to false. This
                // includes a null service manager, which raises a NullPointerException on the next
                // call.
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 114), HexDecryptUtils.decrypt(new byte[]{}, 221));
            }
        }
        return false;
    }

    /**
     * 获取当前网络类型
     */
    public static OneTrack.NetType getNetworkType(Context context) {
        OneTrack.NetType netType;
        try {
            // A null context throws here and ends in the catch block, which gives UNKNOWN.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                    Base64DecryptUtils.decrypt(new byte[]{}, 100));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // If there is no active network, or it is not yet connected, the result is
            // NOT_CONNECTED before any transport check.
            if (networkInfo == null || !networkInfo.isConnected()) {
                netType = OneTrack.NetType.NOT_CONNECTED;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = OneTrack.NetType.WIFI;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile connections are graded by radio subtype. For example, NETWORK_TYPE_LTE or
                // code 19 gives MOBILE_4G, and any subtype not listed falls to the default and
                // gives UNKNOWN.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:     //2G
                    case TelephonyManager.NETWORK_TYPE_EDGE:     //2G
                    case TelephonyManager.NETWORK_TYPE_CDMA:     //2G
                    case TelephonyManager.NETWORK_TYPE_1xRTT:    //2G
                    case TelephonyManager.NETWORK_TYPE_IDEN:     //2G
                    case CODE_16:
                        netType = OneTrack.NetType.MOBILE_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:     //3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:   //3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:   //3G
                    case TelephonyManager.NETWORK_TYPE_HSDPA:    //3G
                    case TelephonyManager.NETWORK_TYPE_HSUPA:    //3G
                    case TelephonyManager.NETWORK_TYPE_HSPA:     //3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:   //3G
                    case TelephonyManager.NETWORK_TYPE_EHRPD:    //3G
                    case TelephonyManager.NETWORK_TYPE_HSPAP:    //3G
                    case CODE_17:
                        netType = OneTrack.NetType.MOBILE_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:      //4G
                    case CODE_18:
                    case CODE_19:
                        netType = OneTrack.NetType.MOBILE_4G;
                        break;
                    case CODE_20:
                        netType = OneTrack.NetType.MOBILE_5G;
                        break;
                    default:
                        netType = OneTrack.NetType.UNKNOWN;
                        break;
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                netType = OneTrack.NetType.ETHERNET;
            } else {
                // Any transport that is not Wi-Fi, mobile or Ethernet is reported as UNKNOWN.
                netType = OneTrack.NetType.UNKNOWN;
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 182), HexDecryptUtils.decrypt(new byte[]{}, 242), e);
            // After an error the caller gets UNKNOWN rather than NOT_CONNECTED, so a failed lookup
            // cannot be told apart from an unrecognised network.
            netType = OneTrack.NetType.UNKNOWN;
        }
        return netType;
    }
}
