package com.xiaomi.onetrack.crypto;

import android.util.Base64;


import app.ads.util.PrefsStore;

/** Base64 of the tracker's data, and the key material it keeps its local data under (made once, kept). */
public class Base64Codec {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }

    /** 16 random bytes made on first use; their hex form is the local AES key. */
    public static byte[] getKey() {
        String stored = PrefsStore.getString("onetrack_local_key", "");
        if (stored.isEmpty()) {
            byte[] key = new byte[16];
            new java.security.SecureRandom().nextBytes(key);
            stored = encode(key);
            PrefsStore.putString("onetrack_local_key", stored);
        }
        return decode(stored);
    }
}
