/*
 * Holds one deeplink record as typed fields and mirrors them into a params map, which toString
 * serialises as JSON. Either constructor fills the fields and the map and then calls buildUrl.
 * buildUrl derives url from priority, status and category and writes it into the map as well. The
 * map constructor adopts an existing map and reads each field back from it.
 */
package app.cdkey.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.cdkey.ads.manager.AdConfig;

public class DeeplinkParams {
    /**
     * url is not a constructor argument; only buildUrl or setUrl assigns it.
     */
    public String path, host, category, action, title, url, payload;
    /**
     * adFlag starts at 1; the first constructor sets it to 0 when hidden is true and to 1
     * otherwise.
     */
    public int code, priority, retries, status, adFlag = 1;
    /**
     * Int fields are stored boxed as Integer, which the map constructor unboxes with its (int)
     * casts.
     */
    public Map<String, Object> params = new HashMap<>();

    public DeeplinkParams(String path, int code, String host, String title, String action, String category, int priority, int retries, int status, String payload, boolean hidden) {
        this.path = path;
        this.code = code;
        this.host = host;
        this.title = title;
        this.action = action;
        this.category = category;
        this.priority = priority;
        this.retries = retries;
        this.status = status;
        this.payload = payload;
        this.adFlag = hidden ? 0 : 1;

        params.put(HexDecryptUtils.decrypt(new byte[]{}, 207), path);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 80), code);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 157), host);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 178), title);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 37), action);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), category);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 221), priority);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 5), retries);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 160), status);
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 26), payload);
        params.put(HexDecryptUtils.decrypt(new byte[]{}, 93), adFlag);

        // Runs last because it reads priority, status and category, which must already be
        // assigned.
        buildUrl();
    }

    @Override
    public String toString() {
        // Serialises the map, not the fields, so the result shows whatever the map holds,
        // including the url entry written by buildUrl.
        return new JSONObject(params).toString();
    }

    public void buildUrl() {
        // A non-zero priority leaves url as it was (null in a fresh instance) and only copies it
        // into the map.
        if (priority == 0) {
            // The base value depends only on whether status equals AdConfig.STATUS_DEFAULT; any
            // other status takes the second value.
            if (status == AdConfig.STATUS_DEFAULT) {
                url = HexDecryptUtils.decrypt(new byte[]{}, 151);
            } else {
                url = HexDecryptUtils.decrypt(new byte[]{}, 114);
            }

            // category must be non-null here, since equals is called on it, or a
            // NullPointerException follows. Each branch wraps the base between its own prefix and
            // suffix, and the first match wins. A category matching none keeps the plain base; for
            // example, priority 0, status STATUS_DEFAULT and the first category give prefix +
            // first base + suffix.
            if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 174))) {
                url = HexDecryptUtils.decrypt(new byte[]{}, 178) + url + HexDecryptUtils.decrypt(new byte[]{}, 66);
            } else if (category.equals(HexDecryptUtils.decrypt(new byte[]{}, 58))) {
                url = Base64DecryptUtils.decrypt(new byte[]{}, 136) + url + HexDecryptUtils.decrypt(new byte[]{}, 238);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 6))) {
                url = Base64DecryptUtils.decrypt(new byte[]{}, 197) + url + HexDecryptUtils.decrypt(new byte[]{}, 134);
            } else if (category.equals(HexDecryptUtils.decrypt(new byte[]{}, 136))) {
                url = HexDecryptUtils.decrypt(new byte[]{}, 8) + url + Base64DecryptUtils.decrypt(new byte[]{}, 146);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 54))) {
                url = HexDecryptUtils.decrypt(new byte[]{}, 73) + url + HexDecryptUtils.decrypt(new byte[]{}, 164);
            } else if (category.equals(HexDecryptUtils.decrypt(new byte[]{}, 128))) {
                url = HexDecryptUtils.decrypt(new byte[]{}, 80) + url + Base64DecryptUtils.decrypt(new byte[]{}, 169);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 225))) {
                url = Base64DecryptUtils.decrypt(new byte[]{}, 148) + url + Base64DecryptUtils.decrypt(new byte[]{}, 30);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 163))) {
                url = Base64DecryptUtils.decrypt(new byte[]{}, 74) + url + Base64DecryptUtils.decrypt(new byte[]{}, 184);
            } else if (category.equals(HexDecryptUtils.decrypt(new byte[]{}, 177))) {
                url = HexDecryptUtils.decrypt(new byte[]{}, 42) + url + Base64DecryptUtils.decrypt(new byte[]{}, 201);
            } else if (category.equals(Base64DecryptUtils.decrypt(new byte[]{}, 12))) {
                url = HexDecryptUtils.decrypt(new byte[]{}, 144) + url + HexDecryptUtils.decrypt(new byte[]{}, 241);
            } else if (category.equals(HexDecryptUtils.decrypt(new byte[]{}, 41))) {
                url = Base64DecryptUtils.decrypt(new byte[]{}, 130) + url + HexDecryptUtils.decrypt(new byte[]{}, 26);
            }
        }
        // Runs for every priority, so the map always gains a url entry, possibly null.
        params.put(Base64DecryptUtils.decrypt(new byte[]{}, 57), url);
    }

    public String getCategory() {
        return category;
    }

    public String getTitle() {
        return title;
    }

    public int getCode() {
        return code;
    }

    public int getAdFlag() {
        return adFlag;
    }

    public String getHost() {
        return host;
    }

    public String getPath() {
        return path;
    }

    /**
     * Changes only the field; the params map and toString keep the url that buildUrl last stored.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public int getRetries() {
        return retries;
    }

    public int getPriority() {
        return priority;
    }

    public String getAction() {
        return action;
    }

    public String getPayload() {
        return payload;
    }

    public DeeplinkParams(Map<String, Object> params) {
        // Keeps the caller's map itself, so buildUrl's url entry is written into that same map.
        this.params = params;
        this.path = (String) params.get(HexDecryptUtils.decrypt(new byte[]{}, 70));
        // Each (int) cast unboxes an Integer, so a missing key throws NullPointerException and any
        // other type throws ClassCastException. The String casts accept null but fail on
        // non-String values.
        this.code = (int) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 56));
        this.host = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 216));
        this.title = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 185));
        this.action = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 201));
        this.category = (String) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 239));
        this.priority = (int) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 224));
        this.retries = (int) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 255));
        this.status = (int) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 116));
        this.payload = (String) this.params.get(Base64DecryptUtils.decrypt(new byte[]{}, 137));
        this.adFlag = (int) this.params.get(HexDecryptUtils.decrypt(new byte[]{}, 163));
        buildUrl();
    }
}
