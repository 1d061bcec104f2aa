package com.device;

import app.ads.util.PrefsStore;
import app.sdk.channel.account.AccountHolder;
import app.sdk.channel.account.AdRequest;

/** The order server's address and the channel account's session. */
public final class DeviceEnv {
    private DeviceEnv() {
    }

    /** The order-check address: host and path, or the "order_check_url" setting where one is kept. */
    public static String encryptData(String host, String path) {
        return PrefsStore.getString("order_check_url", host + path);
    }

    public static String getSessionToken() {
        AdRequest account = AccountHolder.getInstance().getAdRequest();
        return account == null ? "" : account.getSessionId();
    }

    public static String getAppId() {
        return com.fennovio.channel.FennoVioChannel.appId;
    }
}
