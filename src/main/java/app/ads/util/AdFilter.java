package app.ads.util;

import android.content.Context;

import java.util.HashMap;

/**
 * 广告数据上报工具类
 */
public class AdFilter {

    /**
     * 上报广告数据到统计系统
     * @param context 上下文
     * @param adSource 广告来源标识
     * @param reportMap 包含广告数据的 Map
     */
    public static void report(Context context, String adSource, HashMap<String, String> reportMap) {
        AdSource.reportX2Data(context, adSource, reportMap);
    }
}
