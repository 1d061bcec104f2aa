package com.adsdk;

import android.net.Uri;

/** Reads an ad slot's key as the game sends it (URL-encoded). */
public class AdManager {

    public static String decode(String key) {
        return key == null ? null : Uri.decode(key);
    }
}
