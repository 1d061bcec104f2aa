package app.pagecache;

import android.view.View;
import android.view.ViewGroup;

/** Keeps an ad network's media view as wide as its frame once it is laid out (some come back 0 or too wide). */
public class LayoutWidthHelper {

    public static void watchLayoutWidth(final View view) {
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                    int oldRight, int oldBottom) {
                if (!(v.getParent() instanceof View)) {
                    return;
                }
                int parentWidth = ((View) v.getParent()).getWidth();
                ViewGroup.LayoutParams params = v.getLayoutParams();
                if (params != null && parentWidth > 0 && (v.getWidth() == 0 || v.getWidth() > parentWidth)
                        && params.width != ViewGroup.LayoutParams.MATCH_PARENT) {
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    v.setLayoutParams(params);
                }
            }
        });
    }
}
