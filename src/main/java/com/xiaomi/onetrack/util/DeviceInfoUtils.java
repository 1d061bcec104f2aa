package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.ad.common.device.OaidHelper;

/** The platform's OAID, where the device offers one. */
public class DeviceInfoUtils {
    public static String getOaid(Context context) {
        String oaid = OaidHelper.getInstance(context).getOaid();
        return oaid == null ? "" : oaid;
    }
}
