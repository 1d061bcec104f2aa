package com.xiaomi.gamecenter.channel.apksig;

/** The four sections of a signed APK: contents, APK Signing Block, central directory, end of central directory. */
public class SigningSections {
    public ZipEndRecord content;
    public ZipEndRecord signingBlock;
    public ZipEndRecord centralDir;
    public ZipEndRecord eocd;
}
