// Stand-in for android-gif-drawable's GifImageView, whose native decoder can't load on the JVM: it shows its
// drawable as a plain ImageView does (a GIF's first frame where the platform decodes it).
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
