/*
 * Supplies two app key strings from a config object looked up in three places: a field in memory,
 * a value stored through AppInfoUtil and read back with KeyStoreHelper, and a network exchange.
 * getAppKeys calls getCachedConfig, which tries memory, then storage, then fetchConfig.
 * fetchConfig sends a fresh random secret encrypted with RsaCipher's default key, decrypts the
 * returned data with that secret, and then caches, stores and timestamps the result. One instance
 * from InstanceHolder shares cachedConfig and cachedKeys with every caller.
 */
package com.xiaomi.onetrack.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.event.AppContext;
import com.xiaomi.onetrack.network.HttpUtils;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.Checker;
import com.xiaomi.onetrack.util.ConfigStore;
import com.xiaomi.onetrack.util.Logger2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemoteConfig {
    /**
     * Returned by fetchConfig when Checker reports a restriction; it has no fields, so getAppKeys
     * then yields two empty strings.
     */
    public static final JSONObject EMPTY_JSON = new JSONObject();

    private static final String KEY_SERVER = Base64DecryptUtils.decrypt(new byte[]{}, 176);
    private static final String KEY_APP = Base64DecryptUtils.decrypt(new byte[]{}, 230);
    private static final String KEY_SIGN = HexDecryptUtils.decrypt(new byte[]{}, 31);
    private static final String KEY_CONFIG = Base64DecryptUtils.decrypt(new byte[]{}, 75);
    private Context appContext;
    /**
     * Null until a storage load or a successful fetch sets it.
     */
    private JSONObject cachedConfig;
    /**
     * Filled by getAppKeys and returned as this same array each time, so a later call overwrites
     * what earlier callers hold.
     */
    private String[] cachedKeys;

    private RemoteConfig() {
        cachedConfig = null;
        cachedKeys  = new String[2];
        appContext = AppContext.getContext();
    }

    public static RemoteConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    private void logKeyStatus() {
        if (Logger2.debugEnabled) {
            // Both slots must be non-empty to log the first message; one empty slot selects the
            // second.
            if (!TextUtils.isEmpty(cachedKeys[0]) && !TextUtils.isEmpty(cachedKeys[1])) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 32),
                        Base64DecryptUtils.decrypt(new byte[]{}, 58));
            } else {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 73),
                        Base64DecryptUtils.decrypt(new byte[]{}, 160));
            }
        }
    }

    /**
     * Synchronized because every caller writes into the one shared cachedKeys array; with no
     * config both slots become empty strings, and optString also gives an empty string for a
     * missing field.
     */
    public synchronized String[] getAppKeys() {
        JSONObject config = getCachedConfig();
        cachedKeys[0] = config != null ? config.optString(Base64DecryptUtils.decrypt(new byte[]{}, 27)) : "";
        cachedKeys[1] = config != null ? config.optString(HexDecryptUtils.decrypt(new byte[]{}, 90)) : "";
        logKeyStatus();
        return cachedKeys;
    }

    private JSONObject getCachedConfig() {
        JSONObject config = cachedConfig;
        if (config == null) {
            config = loadConfigFromStorage();
            if (config != null) {
                cachedConfig = config;
            }
        }
        // A storage hit is cached before it is returned; a miss goes to the network, whose result
        // may be EMPTY_JSON, an earlier cached config, or null.
        return (config == null) ? fetchConfig() : config;
    }

    private JSONObject loadConfigFromStorage() {

        try {
            String key = AppInfoUtil.getKeyConfig();
            // No stored value means nothing to decode, so the caller falls through to fetchConfig.
            if (TextUtils.isEmpty(key)) {
                return null;
            }
            String enc2 = KeyStoreHelper.decryptWithKeyStore(appContext, key);
            return new JSONObject(enc2);
        } catch (Exception e) {
            // Any failure while reading, decoding or parsing also yields null, which again leads
            // to a network fetch.
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject fetchConfig() {
        try {
            if (Checker.isRestricted(Base64DecryptUtils.decrypt(new byte[]{}, 182))) {
                return EMPTY_JSON;
            }

            // The raw secret stays local so the response data encrypted with it can be decrypted
            // below; only its RSA-encrypted Base64 form is sent.
            byte[] secret = CryptoUtils.generateRandomKey();
            String encSecret = Base64Codec.encode(RsaCipher.encryptWithDefaultKey(secret));

            Map<String, String> body = new HashMap<>();
            body.put(HexDecryptUtils.decrypt(new byte[]{}, 42), encSecret);

            String responseText = HttpUtils.postForm(ConfigStore.getInstance().getKeyUrl(), body, true);
            if (!TextUtils.isEmpty(responseText)) {
                JSONObject root = new JSONObject(responseText);
                // optInt gives 0 for a missing field, so a response without this field still
                // passes the code == 0 check.
                int code = root.optInt(HexDecryptUtils.decrypt(new byte[]{}, 17));
                JSONObject payload = root.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 155));
                if (code == 0 && payload != null) {
                    String encData = payload.optString(Base64DecryptUtils.decrypt(new byte[]{}, 160));
                    String sigKey = payload.optString(HexDecryptUtils.decrypt(new byte[]{}, 29));
                    // If either field is empty nothing is cached or stored, and the earlier
                    // cachedConfig is returned.
                    if (!TextUtils.isEmpty(encData) && !TextUtils.isEmpty(sigKey)) {
                        byte[] realKey = CryptoUtils.decryptBytes(Base64Codec.decode(encData), secret);
                        String decPayload = Base64Codec.encode(realKey);

                        JSONObject meta = new JSONObject();
                        meta.put(Base64DecryptUtils.decrypt(new byte[]{}, 167), decPayload);
                        meta.put(HexDecryptUtils.decrypt(new byte[]{}, 174), sigKey);

                        // The cache is set before storing, so if storing throws, this call still
                        // returns meta, but no time is recorded.
                        cachedConfig = meta;
                        AppInfoUtil.setKeyConfig(KeyStoreHelper.encryptWithKeyStore(appContext, meta.toString()));
                        AppInfoUtil.setKeyConfigTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 244),
                    Base64DecryptUtils.decrypt(new byte[]{}, 11) + e.toString());
        }

        // Returns meta after success, or after any failure or rejected response whatever was
        // cached before, possibly null.
        return cachedConfig;
    }

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized, which the JVM does once and
         * thread-safely on the first getInstance call.
         */
        private static final RemoteConfig INSTANCE = new RemoteConfig();

        private InstanceHolder() {
        }

        public static RemoteConfig getInstance() {
            return INSTANCE;
        }
    }
}
