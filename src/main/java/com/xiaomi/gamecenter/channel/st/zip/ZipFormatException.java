package com.xiaomi.gamecenter.channel.st.zip;

/** The file is not a ZIP this tool can read. */
public class ZipFormatException extends Exception {
    public ZipFormatException(String message) {
        super(message);
    }
}
