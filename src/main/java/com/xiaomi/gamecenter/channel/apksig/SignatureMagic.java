package com.xiaomi.gamecenter.channel.apksig;

/** The six bytes that end a ZIP comment carrying a channel payload. */
public class SignatureMagic {
    public static final byte[] MAGIC = {'!', 'Z', 'X', 'K', '!', '#'};
}
