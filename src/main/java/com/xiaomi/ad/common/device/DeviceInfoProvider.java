package com.xiaomi.ad.common.device;

import android.content.Context;

/** Base of the device-id providers: each gives the id it knows for this device, or null. */
public abstract class DeviceInfoProvider {
    public String getDeviceId(Context context) {
        return null;
    }
}
