// Stand-in for the hidden-string runtime that the program's strings were hidden with. Its data is empty in
// this source tree, and nothing is decoded: decrypt gives back an empty string.
package com.android.lib.string.decrypt;

public final class HexDecryptUtils {
    private HexDecryptUtils() {
    }

    public static String decrypt(byte[] data, int key) {
        return "";
    }
}
