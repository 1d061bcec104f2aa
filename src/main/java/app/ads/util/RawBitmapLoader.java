/*
 * Decodes a raw resource into a Bitmap and closes its stream on every exit path.
 */
package app.ads.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

public final class RawBitmapLoader {

    public static Bitmap decodeRaw(Resources resources, int resId) {
        Bitmap bitmap = null;
        InputStream stream = null;
        try {
            // TypedValue only receives the resource's value information, which is not read
            // afterwards.
            stream = resources.openRawResource(resId, new TypedValue());
            bitmap = BitmapFactory.decodeStream(stream);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            return bitmap;
        } catch (Exception e) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                }
            }
            return bitmap;
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e3) {
                }
            }
            throw th;
        }
    }
}
