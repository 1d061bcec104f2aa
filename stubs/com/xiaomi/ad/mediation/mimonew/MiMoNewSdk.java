// Stand-in for the ad network's (MiMo) SDK entry. Nothing is asked of a server: init answers at once, and every
// load answers with an ad whose show puts a plain view where the ad goes. A test makes init or loads fail by
// setting initError or loadError.
package com.xiaomi.ad.mediation.mimonew;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {
    /** Set by a test: init fails with this code. */
    public static Integer initError;
    /** Set by a test: loads fail with this error. */
    public static MMAdError loadError;
    public static String appId;

    public static void init(Application application, String appId, String appName, MIMOAdSdkConfig config,
            IMediationConfigInitListener listener) {
        MiMoNewSdk.appId = appId;
        if (initError != null) {
            listener.onFailed(initError);
        } else {
            listener.onSuccess();
        }
    }
}
