// Stand-in for AndroidX ConstraintLayout (its AAR comes only from Google's repository, which this build doesn't
// use): the ad views only ask whether a view is one, so it is a plain frame here.
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ConstraintLayout extends FrameLayout {

    public ConstraintLayout(Context context) {
        super(context);
    }

    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
