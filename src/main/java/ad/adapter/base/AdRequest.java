/*
 * Holds the identifying fields of one ad request. App, package, version and device are set once by
 * the constructor. Source, channel, placement and load timeout are filled in later by update.
 * toJson writes all of them into a single JSON object string, with each field name produced at run
 * time by a decrypt call instead of a literal.
 */
package ad.adapter.base;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的封装
 */

public class AdRequest {
    public String appId;
    public String packageName;
    public String version;
    public String deviceId;
    public String sourceId;
    public String channel;
    public String placement;
    public int loadTimeout;

    public AdRequest(String appId, String packageName, String version, String deviceId) {
        this.appId = appId;
        this.packageName = packageName;
        this.version = version;
        this.deviceId = deviceId;
    }

    /**
     * Overwrites only the four per-load fields, so the same request can be reused for another
     * placement without rebuilding its app and device identity.
     */
    public void update(String sourceId, String channel, String placement, int loadTimeout) {
        this.sourceId = sourceId;
        this.channel = channel;
        this.placement = placement;
        this.loadTimeout = loadTimeout;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * 将请求内容转换成json
     *
     * @return json格式的请求字符串，出错时返回空字符串
     */
    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 30), loadTimeout);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), sourceId);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 13), channel);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 45), placement);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 178), appId);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 96), packageName);
            obj.put(HexDecryptUtils.decrypt(new byte[]{}, 156), version);
            obj.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }

        return obj.toString();
    }
}
