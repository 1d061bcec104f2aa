/*
 * Sends ad-related events through ComponentRegistry.adSdkHolder by building a string map of fields
 * and passing it, with an event name, to the holder's event method. Both methods return without
 * reporting when that holder is null, so any report made before it is set is dropped.
 */
package app.ads.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ads.AdManager;
import app.registry.component.ComponentRegistry;

import java.util.HashMap;

/**
 * 广告来源上报工具类
 * 处理广告事件的数据上报
 */
public class AdSource {

    /**
     * 上报是否有广告的事件
     * @param context 上下文
     * @param channelCode 渠道代码
     */
    public static void reportIsHasAdEvent(Context context, String channelCode) {
        // Availability is sent as the string "1" when AdManager.hasAd finds an ad for the channel,
        // and as "0" otherwise.
        int canLoadInt = 0;
        boolean canLoad = AdManager.hasAd(channelCode);
        if (canLoad) {
            canLoadInt = 1;
        }
        if (ComponentRegistry.adSdkHolder == null) {
            return;
        } else {
            HashMap<String, String> report = new HashMap<>();
            report.put(HexDecryptUtils.decrypt(new byte[]{}, 116), channelCode);
            report.put(Base64DecryptUtils.decrypt(new byte[]{}, 25), "" + canLoadInt);
            ComponentRegistry.adSdkHolder.event(context, HexDecryptUtils.decrypt(new byte[]{}, 92), report);
        }
    }

    /**
     * 上报附加的广告数据
     * @param context 上下文
     * @param channelCode 渠道代码
     * @param xData 要上报的数据，渠道代码会被加入其中
     */
    public static void reportX2Data(Context context, String channelCode, HashMap<String, String> xData) {
        if (ComponentRegistry.adSdkHolder == null) {
            return;
        } else {
            // The caller's map is changed in place: the channel code is put under a fixed key,
            // replacing any earlier value, before the map is sent.
            xData.put(HexDecryptUtils.decrypt(new byte[]{}, 57), channelCode);
            ComponentRegistry.adSdkHolder.event(context, Base64DecryptUtils.decrypt(new byte[]{}, 57), xData);
        }
    }

}
