/*
 * Looks up cache name, channel and source identifiers in app metadata through
 * DeviceUtils2.getMetaDataString. Each lookup tries a plain key first, then a second key with
 * ObfStrings.ASSET_PREFIX in front. Channel and source also fall back to a fixed default string
 * when both lookups come back empty.
 */
package app.ads.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 缓存名称和渠道信息提供工具类
 * 从元数据中读取缓存名称、渠道和来源标识
 */
public class CacheNameProvider {

    /**
     * No default is applied here, unlike the other getters, so an empty plain lookup returns
     * whatever the prefixed lookup gives.
     */
    public static String getCacheName(Context context) {
        String byteKey = HexDecryptUtils.decrypt(new byte[]{}, 30);
        String m2 = DeviceUtils2.getMetaDataString(context, byteKey);
        if (!TextUtils.isEmpty(m2)) return m2;
        String byteKey2 = HexDecryptUtils.decrypt(new byte[]{}, 170);
        String o2 = withPrefix(byteKey2);
        return DeviceUtils2.getMetaDataString(context, o2);
    }

    /**
     * The prefix is joined to the name by plain string concatenation, with no separator added.
     */
    public static String withPrefix(String rawName) {
        return ObfStrings.ASSET_PREFIX + rawName;
    }

    public static String getChannel(Context context) {
        String byteKey = Base64DecryptUtils.decrypt(new byte[]{}, 178);
        String channel = DeviceUtils2.getMetaDataString(context, byteKey);
        if (TextUtils.isEmpty(channel)) {
            String byteKey2 = HexDecryptUtils.decrypt(new byte[]{}, 207);
            String prefixed = withPrefix(byteKey2);
            channel = DeviceUtils2.getMetaDataString(context, prefixed);
        }
        // This is checked again after the fallback so that an empty second lookup still ends in
        // the fixed default rather than an empty value.
        if (TextUtils.isEmpty(channel)) {
            channel = Base64DecryptUtils.decrypt(new byte[]{}, 13);
        }
        return channel;
    }

    public static String getSourceId(Context context) {
        String byteKey = HexDecryptUtils.decrypt(new byte[]{}, 58);
        String source = DeviceUtils2.getMetaDataString(context, byteKey);
        if (TextUtils.isEmpty(source)) {
            String byteKey2 = HexDecryptUtils.decrypt(new byte[]{}, 80);
            String prefixed = withPrefix(byteKey2);
            source = DeviceUtils2.getMetaDataString(context, prefixed);
        }
        // The same two-step lookup as getChannel, with its own keys and default.
        if (TextUtils.isEmpty(source)) {
            source = Base64DecryptUtils.decrypt(new byte[]{}, 226);
        }
        return source;
    }
}
