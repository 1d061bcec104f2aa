/*
 * Holds request settings as static constants: two endpoints and three keys decoded once at class
 * initialisation, plus a timeout and a retry count taken from TimeConstants.
 */
package com.xiaomi.ad.mediation.sdk;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class AdConstants {
    public static final String unusedKey = null;
    public static final Endpoint endpointPrimary = new Endpoint(Base64DecryptUtils.decrypt(new byte[]{}, 36));
    public static final Endpoint endpointBackup = new Endpoint(Base64DecryptUtils.decrypt(new byte[]{}, 111));
    /**
     * Thirty multiples of TimeConstants.SECOND_MILLIS.
     */
    public static final int timeoutMillis = TimeConstants.SECOND_MILLIS * 30;
    public static final int retryCount = TimeConstants.DEFAULT_RETRY_COUNT;
    public static final String configKey = HexDecryptUtils.decrypt(new byte[]{}, 15);
    public static final String hostKey = HexDecryptUtils.decrypt(new byte[]{}, 121);
    public static final String tokenKey = Base64DecryptUtils.decrypt(new byte[]{}, 179);
}
