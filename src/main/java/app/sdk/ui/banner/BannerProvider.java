/*
 * Returns a FrameLayout for a banner name: it reuses one already tagged with that name under the
 * front activity's content view, or else creates one and attaches it. It returns null when no
 * activity is in front.
 */
package app.sdk.ui.banner;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.bootstrap.MainController;

/** The channel's banner: a strip at the bottom of the activity in front, found by its name or added once. */
public class BannerProvider {
    private static final BannerProvider instance = new BannerProvider();

    public static BannerProvider getInstance() {
        return instance;
    }

    public FrameLayout getBannerLayout(String name) {
        Activity activity = MainController.getInstance().getTopActivity();
        if (activity == null) {
            return null;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Tags match by equals, so repeated calls with one name on the same activity reuse a
        // single banner. A tagged view that isn't a FrameLayout is passed over, and a new banner
        // is added.
        View found = content.findViewWithTag(name);
        if (found instanceof FrameLayout) {
            return (FrameLayout) found;
        }
        FrameLayout banner = new FrameLayout(activity);
        banner.setTag(name);
        // 60 dp scaled by the display density, e.g. 150 px at density 2.5, truncated by the int
        // cast.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                activity.getResources().getDisplayMetrics());
        content.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                Gravity.BOTTOM));
        return banner;
    }
}
