/*
 * Makes a BitmapDrawable whose bitmap is decoded from the drawable resource of the given name, or,
 * when getIdentifier finds none and returns 0, from the asset file of that exact name.
 */
package platform.common.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;

/** A named image: the drawable resource of that name, else the asset; empty when neither is there. */
public class AppImage extends BitmapDrawable {
    public AppImage(Context context, String name) {
        super(context.getResources(), load(context, name));
    }

    private static Bitmap load(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id != 0) {
            return BitmapFactory.decodeResource(context.getResources(), id);
        }
        // A missing asset throws IOException and gives a null bitmap, as does data decodeStream
        // can't read, so the drawable draws nothing rather than the constructor failing.
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
