package com.sdk.adapter;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigStore;

import app.ad.ActionDispatcher;
import app.sdk.ad.base.ActivityEventHandler;
import ad.adapter.base.AdHost;
import app.sdk.ad.base.AdInfo;
import app.sdk.ad.base.AdTemplateView;
import ad.adapter.base.BaseAdAdapter;
import app.sdk.ad.load.trace.AdLoadTrace;
import app.ads.util.LogUtils;

public class AdAdapter extends BaseAdAdapter {

    public static final String adapterName = HexDecryptUtils.decrypt(new byte[]{}, 92);
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 36);
    public static boolean isAcBackOpen;

    @Override
    public boolean init(final Activity activity) {
        super.init(activity);
        return true;
    }

    @Override
    public String getName() {
        return HexDecryptUtils.decrypt(new byte[]{}, 47);
    }

    @Override
    public void checkAD(AdInfo adInfo) {
    }

    /**
     * 关闭广告
     */
    @Override
    public void closeAD(AdInfo adInfo) {
        ActionDispatcher.getInstance().closeAd(adInfo);
    }

    /**
     * 开启广告
     */
    @Override
    public void openAD(AdInfo adInfo, AdHost adHostSplash) {
        ActionDispatcher.getInstance().openAd(adInfo, adHostSplash);
    }

    @Override
    public void loadAD(AdInfo adInfo) {
        ActionDispatcher.getInstance().loadAd(adInfo);
    }

    /**
     * 加载广告资源
     */
    @Override
    public void loadAdSource(AdTemplateView adTemplateView) {
        ActionDispatcher.getInstance().loadAdSource(adTemplateView.getAdSource());
        isAcBackOpen = ConfigStore.fetchConfig(Base64DecryptUtils.decrypt(new byte[]{}, 25)).equals(Base64DecryptUtils.decrypt(new byte[]{}, 42));
        AdLoadTrace.begin();
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 51));
        AdLoadTrace.end();

    }

    /**
     * 清除超时广告
     */
    @Override
    public void clearTimeOutAd(AdInfo adInfo) {
        ActionDispatcher.getInstance().clearTimeOutAd(adInfo);
    }

    /**
     * 打开闪屏广告
     */
    @Override
    public void openSplash(String adId, String bgColor, String imagePath, String logoPath) {
        ActionDispatcher.getInstance().openSplash(adId, bgColor, imagePath, logoPath);
    }

    public void openSplash(AdInfo adInfo, String s) {
        ActionDispatcher.getInstance().openSplash(adInfo, s);

    }

    /**
     * 资源销毁
     */
    @Override
    public void onDestroy() {
        ActionDispatcher.getInstance().destroy(ActivityEventHandler.getManager().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 117));

    }
}
