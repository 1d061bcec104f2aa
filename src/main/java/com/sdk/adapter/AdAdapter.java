/*
 * Connects the base ad-adapter lifecycle to the ActionDispatcher singleton. Each ad action except
 * checkAD is passed to a single dispatcher call with the same arguments, while init and onPause
 * defer to the base class. loadAdSource also starts the dispatcher with the template's ad source.
 * It then recomputes the static isAcBackOpen flag from a stored config value.
 */
package com.sdk.adapter;

import android.app.Activity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.config.ConfigStore;

import app.ad.ActionDispatcher;
import ad.sdk.core.adapter.ActivityEventHandler;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdCallback;
import ad.sdk.core.adapter.AdTemplateView;
import ad.adapter.base.BaseAdAdapter;
import app.sdk.ad.load.trace.AdLoadTrace;
import app.ads.util.LogUtils;

public class AdAdapter extends BaseAdAdapter {

    public static final String adapterName = HexDecryptUtils.decrypt(new byte[]{}, 92);
    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 36);
    /**
     * Static, so every instance shares it; it is false until loadAdSource runs, and this file sets
     * it only there, from a comparison of a fetched config value with an expected one.
     */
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

    /**
     * Left empty, so checking an ad has no effect in this adapter.
     */
    @Override
    public void checkAD(AdCallback adInfo) {
    }

    /**
     * 关闭广告
     */
    @Override
    public void closeAD(AdCallback adInfo) {
        ActionDispatcher.getInstance().close(adInfo);
    }

    /**
     * 开启广告
     */
    @Override
    public void openAD(AdCallback adInfo, AdHost adHostSplash) {
        ActionDispatcher.getInstance().show(adInfo, adHostSplash);
    }

    @Override
    public void loadAD(AdCallback adInfo) {
        // loadAD does no loading itself; it hands the callback to the dispatcher's recycleAd.
        ActionDispatcher.getInstance().recycleAd(adInfo);
    }

    /**
     * 加载广告资源
     */
    @Override
    public void loadAdSource(AdTemplateView adTemplateView) {
        // The dispatcher is started before the flag is read, and the flag is recomputed on every
        // call, so a config change takes effect on the next loadAdSource.
        ActionDispatcher.getInstance().start(adTemplateView.getAdSource());
        // equals is called on the fetched value, so that value must be non-null for this line to
        // complete.
        isAcBackOpen = ConfigStore.fetchConfig(Base64DecryptUtils.decrypt(new byte[]{}, 25)).equals(Base64DecryptUtils.decrypt(new byte[]{}, 42));
        // The trace brackets only the debug log, not the dispatcher start or the config read above
        // it.
        AdLoadTrace.begin();
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 238), HexDecryptUtils.decrypt(new byte[]{}, 51));
        AdLoadTrace.end();

    }

    /**
     * 清除超时广告
     */
    @Override
    public void clearTimeOutAd(AdCallback adInfo) {
        ActionDispatcher.getInstance().release(adInfo);
    }

    /**
     * 打开闪屏广告
     */
    @Override
    public void openSplash(String adId, String bgColor, String imagePath, String logoPath) {
        ActionDispatcher.getInstance().requestAd(adId, bgColor, imagePath, logoPath);
    }

    public void openSplash(AdCallback adInfo, String s) {
        ActionDispatcher.getInstance().dispatchOrInit(adInfo, s);

    }

    /**
     * 资源销毁
     */
    @Override
    public void onDestroy() {
        // The dispatcher is torn down with the activity currently tracked by ActivityEventHandler,
        // and this happens before the base class cleans up.
        ActionDispatcher.getInstance().destroy(ActivityEventHandler.getManager().getCurrentActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 36), Base64DecryptUtils.decrypt(new byte[]{}, 117));

    }
}
