/*
 * Looks up a dimension resource whose name, type and package come from decrypt calls, and returns
 * its size in pixels, or 0 when getIdentifier finds nothing.
 */
package app.ads.util;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class DimensionUtils {
        public static int getResourceDimenPx(Context context) {
        int i = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 168), HexDecryptUtils.decrypt(new byte[]{}, 152), Base64DecryptUtils.decrypt(new byte[]{}, 44));
        if (i > 0) {
            return context.getResources().getDimensionPixelSize(i);
        }
        return 0;
    }
}
