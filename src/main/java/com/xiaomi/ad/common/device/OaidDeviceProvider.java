/*
 * Supplies a device identifier by delegating to the OaidHelper singleton, and offers a static
 * check that two system properties are both set.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.SystemPropertyReader;

public class OaidDeviceProvider extends DeviceInfoProvider {

    public static final String deviceIdKey = null;
    public static final String adIdSource = null;

    /**
     * Returns true only when both properties are non-empty; their keys are decoded on every call,
     * and a null or empty value gives false.
     */
    public static boolean getDeviceId() {
        return !TextUtils.isEmpty(SystemPropertyReader.get(HexDecryptUtils.decrypt(new byte[]{}, 160))) && !TextUtils.isEmpty(SystemPropertyReader.get(HexDecryptUtils.decrypt(new byte[]{}, 199)));
    }

    @Override
    public String getDeviceId(Context context) {
        return OaidHelper.getInstance(context).getOaid();
    }
}
