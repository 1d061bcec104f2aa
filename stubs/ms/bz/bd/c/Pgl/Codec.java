// Stand-in for the security SDK's string codec: Base64 text to bytes.
package ms.bz.bd.c.Pgl;

import android.util.Base64;

public final class Codec {
    private Codec() {
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
