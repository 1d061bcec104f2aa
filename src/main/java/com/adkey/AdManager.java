package com.adkey;


/** Builds an ad key (see ResourceCache.parseKey) from an ad's address and the sizes of the page showing it. */
public class AdManager {

    public static String encodeKey(String url, int clientWidth, int webWidth, int clientHeight, int webHeight,
            int flag) {
        return url + (url.contains("?") ? "&" : "?") + "cw=" + clientWidth + "&ww=" + webWidth + "&ch=" + clientHeight
                + "&wh=" + webHeight + "&flag=" + flag;
    }
}
