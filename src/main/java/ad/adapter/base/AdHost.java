package ad.adapter.base;

import android.app.Activity;
import android.view.View;

/** Where an ad's view is shown: the activity in front, and the layer of that type over it. */
public interface AdHost {
    Activity getActivity();

    void showAdInView(View view, String type);
}
