/*
 * Builds a set of constant strings when the class loads by running decodeXor over byte arrays with
 * fixed keys. ASSET_PREFIX is the value read by CacheNameProvider.withPrefix. Some of the results
 * are built and then discarded.
 */
package app.ads.util;

/**
 * 字符串混淆工具类
 * 将字符串用异或算法隐藏
 */
public class ObfStrings {

    public static final String KEY_0_TEXT;
    public static final String KEY_38_TEXT;
    public static final String KEY_159_TEXT;
    public static final String ASSET_PREFIX;
    public static final String KEY_46_TEXT;
    public static final String KEY_143_TEXT;
    public static final String KEY_84_TEXT;

    static {
        KEY_0_TEXT = new String(decodeXor(new byte[]{}, 0));
        KEY_38_TEXT = new String(decodeXor(new byte[]{}, 38));
        KEY_159_TEXT = new String(decodeXor(new byte[]{}, 159));
        new String(decodeXor(new byte[]{}, 132));
        Integer prefixKey = 112;
        ASSET_PREFIX = new String(decodeXor(new byte[]{}, prefixKey));
        new String(decodeXor(new byte[]{}, prefixKey));
        KEY_46_TEXT = new String(decodeXor(new byte[]{}, 46));
        KEY_143_TEXT = new String(decodeXor(new byte[]{}, 143));
        KEY_84_TEXT = new String(decodeXor(new byte[]{}, 84));
        new String(decodeXor(new byte[]{}, 90));
    }

    /**
     * Works in place from the last byte down, XORing each byte with the one before it, which is
     * still unchanged at that point, and then XORing the first byte with the low byte of xorKey.
     * For example, [1,3,7] with key 2 becomes [3,2,4]. An empty array is returned as it is.
     */
    public static byte[] decodeXor(byte[] bytes, Integer xorKey) {
        if (bytes.length == 0) {
            return bytes;
        }
        for (int i2 = bytes.length - 1; i2 > 0; i2 += -1) {
            bytes[i2] = (byte) (bytes[i2] ^ bytes[i2 - 1]);
        }
        bytes[0] = (byte) (xorKey.byteValue() ^ bytes[0]);
        return bytes;
    }
}
