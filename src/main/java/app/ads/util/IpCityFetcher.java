/*
 * Fetches location details for the device's network address once and caches them in PrefsStore. A
 * guard on a stored preference decides whether any request is made. The getters read cached
 * values, and requestCityInfo fills that cache through an asynchronous callback. Keys, the request
 * address and log text are all produced at run time by the decrypt helpers, so the code only shows
 * how values flow, not their names.
 */
package app.ads.util;

import android.text.TextUtils;

import app.net.http.client.core.HttpClient;
import app.net.http.client.core.HttpClientManager;
import app.net.http.client.core.HttpResponse;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONObject;

public class IpCityFetcher {
    /**
     * Created lazily by getInstance with a plain null check and no locking.
     */
    public static IpCityFetcher instance;
    public static String logTag = "NetIpCityUtils";

    public static IpCityFetcher getInstance() {
        if (instance == null) {
            instance = new IpCityFetcher();
        }
        return instance;
    }

    public String getCachedIp() {
        return PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 3), "");
    }

    public String getCachedCity() {
        return PrefsStore.getString(Base64DecryptUtils.decrypt(new byte[]{}, 154), "");
    }

    public void requestCityInfo() {
        // The request is sent only while this stored value is still empty, so once it holds text
        // no further network call is made.
        if (TextUtils.isEmpty(PrefsStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 188), ""))) {
            HttpClientManager httpClientManager = HttpClientManager.getInstance();
            HttpClient.Callback2 callback2 = new HttpClient.Callback2() {
                @Override
                public void onResponse(HttpResponse httpResponse) {
                    // The callback reads its JSON from the response's getUrl() value, and an empty
                    // value only logs at debug level.
                    if (!TextUtils.isEmpty(httpResponse.getUrl())) {
                        try {
                            JSONObject jSONObject = new JSONObject(httpResponse.getUrl());
                            // optString returns an empty string for a missing key, so absent
                            // fields overwrite the cache with empty strings rather than failing.
                            String optString = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 201));
                            String optString2 = jSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 99));
                            String optString3 = jSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 0));
                            PrefsStore.putString(HexDecryptUtils.decrypt(new byte[]{}, 137), optString2);
                            PrefsStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 8), optString);
                            PrefsStore.putString(Base64DecryptUtils.decrypt(new byte[]{}, 99), optString3);
                            LogUtils.verbose(logTag, HexDecryptUtils.decrypt(new byte[]{}, 116) + optString2 + HexDecryptUtils.decrypt(new byte[]{}, 13) + optString + Base64DecryptUtils.decrypt(new byte[]{}, 12) + optString3);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.verbose(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 0) + e.getMessage());
                        }
                    } else {
                        LogUtils.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 248));
                    }
                }
            };
            // The callback runs when the request completes, so requestCityInfo returns before
            // anything is cached.
            httpClientManager.getWithCallback(HexDecryptUtils.decrypt(new byte[]{}, 37), null, callback2, Base64DecryptUtils.decrypt(new byte[]{}, 217));
        }
    }
}
