// Stand-in for the ad network's (MiMo) banner: show puts a plain labelled view into the banner container; a tap
// on it is the ad's click, and dismiss takes it away.
package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

public class MMBannerAd {
    public final MMAdConfig config;
    public final String unitId;
    public TextView view;
    public AdBannerActionListener listener;

    MMBannerAd(MMAdConfig config, String unitId) {
        this.config = config;
        this.unitId = unitId;
    }

    public void show(final AdBannerActionListener listener) {
        this.listener = listener;
        if (config.bannerContainer == null) {
            listener.onAdRenderFail(-1, "no container");
            return;
        }
        view = new TextView(config.bannerContainer.getContext());
        view.setText("Ad " + unitId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClicked();
            }
        });
        config.bannerContainer.addView(view);
        listener.onAdShow();
    }

    public void dismiss() {
        if (view != null && view.getParent() != null) {
            config.bannerContainer.removeView(view);
        }
        listener.onAdDismissed();
    }

    public interface AdBannerActionListener {
        void onAdRenderFail(int code, String message);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
