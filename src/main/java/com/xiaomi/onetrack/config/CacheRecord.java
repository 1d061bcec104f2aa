/*
 * Plain holder for one cached configuration row: a key with its string value, a timestamp, a limit
 * and optional JSON extra data, rendered as text by toString.
 */
package com.xiaomi.onetrack.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class CacheRecord {

    public String key;
    public String value;
    public long timestamp;
    /**
     * Not read from its own column: the query task derives it from extra, after extra is parsed.
     */
    public long limit;
    public JSONObject extra;

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 237) +
                key + '\'' +
                HexDecryptUtils.decrypt(new byte[]{}, 117) + limit +
                Base64DecryptUtils.decrypt(new byte[]{}, 182) + timestamp +
                HexDecryptUtils.decrypt(new byte[]{}, 154) + value + '\'' +
                Base64DecryptUtils.decrypt(new byte[]{}, 218) + extra +
                '\'' + '}';
    }

}
