/*
 * Holds a rectangle's size and position in four public int fields, with a toString for logging.
 * FloatManagerRelayoutTask takes the width and height of a manager's screenBounds of this type and
 * uses them as the float container's layout size.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class FloatBounds {

    public int width;
    public int height;
    public int xPos;
    public int yPos;

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String toString() {
        // A patch that supports this call supplies the whole string through proxy.result.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200,
                new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The output lists width, height, xPos and yPos in that order, each after its own
        // decrypted label, and ends with a closing brace. For 1080, 1920, 0, 0 the numbers appear
        // in exactly that sequence.
        StringBuilder builder = new StringBuilder();
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 192));
        builder.append(width);
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 75));
        builder.append(height);
        builder.append(Base64DecryptUtils.decrypt(new byte[]{}, 35));
        builder.append(xPos);
        builder.append(HexDecryptUtils.decrypt(new byte[]{}, 17));
        builder.append(yPos);
        builder.append("}");
        return builder.toString();
    }
}
