package com.cpinfo;

import com.fennovio.channel.FennoVioChannel;

import app.sdk.channel.account.AccountHolder;
import app.sdk.channel.account.AdRequest;

/** The developer's parts of a purchase's pass-through info: the channel app id and the account's uid. */
public final class CpInfo {
    private CpInfo() {
    }

    public static String getFirstPart() {
        return FennoVioChannel.appId;
    }

    public static String getSecondPart() {
        AdRequest account = AccountHolder.getInstance().getAdRequest();
        return account == null ? "" : account.getUid();
    }
}
