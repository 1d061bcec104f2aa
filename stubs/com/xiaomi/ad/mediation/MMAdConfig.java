// Stand-in for the ad network's (MiMo) request settings: sizes, orientation and where the ad goes.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

public class MMAdConfig {
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public boolean supportDeeplink;
    public int splashAdTimeOut;
    public int sloganColor;
    public int rewardCount;
    public String rewardName;
    public String userId;
    public Orientation videoOrientation;
    public ViewGroup bannerContainer;
    public ViewGroup splashContainer;
    public Activity activity;

    public enum Orientation {
        ORIENTATION_HORIZONTAL, ORIENTATION_VERTICAL
    }

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public void setSplashContainer(ViewGroup container) {
        splashContainer = container;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSplashActivity(Activity activity) {
        this.activity = activity;
    }
}
