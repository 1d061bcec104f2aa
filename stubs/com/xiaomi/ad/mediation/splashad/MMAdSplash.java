// Stand-in for the ad network's (MiMo) splash: a load shows a plain view in the splash container at once and
// dismisses it when the splash time is over (3 s when the settings give none); or it fails with the test's
// loadError.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdSplash {
    public final Activity activity;
    public final String unitId;

    public MMAdSplash(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        if (MiMoNewSdk.loadError != null || config.splashContainer == null) {
            listener.onError(MiMoNewSdk.loadError != null ? MiMoNewSdk.loadError
                    : new MMAdError(-1, "", "no container"));
            return;
        }
        TextView view = new TextView(activity);
        view.setText("Splash " + unitId);
        config.splashContainer.addView(view);
        listener.onAdShow();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onAdDismissed();
            }
        }, config.splashAdTimeOut > 0 ? Math.min(config.splashAdTimeOut, 3000) : 3000);
    }

    public interface SplashAdInteractionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onAdClicked();

        void onError(MMAdError error);
    }
}
