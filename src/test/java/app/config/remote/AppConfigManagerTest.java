/*
 * Drives the splash view that the AppConfigManager singleton builds inside a Robolectric activity.
 * It checks the splash image, and the row of children in splash_info_container whose visibility
 * follows ConfigHolder.defaultMode and the auto-close and interstitial switches. It also checks a
 * three-tap gesture that starts a debug settings activity and the window settings applied for
 * fullscreen. The manager and ConfigHolder are shared singletons, so each test that changes a
 * switch puts it back in a finally block to keep later tests from seeing it.
 */
package app.config.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yh.tydzz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.api.client.ConfigHolder;

@RunWith(RobolectricTestRunner.class)
public class AppConfigManagerTest {

    /**
     * Sends only an ACTION_DOWN with no matching UP, which the tests below show is enough for a
     * touch to be counted; the event is returned to the pool with recycle after dispatch.
     */
    private static void tap(View view, float x, float y) {
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    @Test
    public void splashViewShowsTheLongImageAndTheAgeIconOpensTheNotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode 2 is the value under which the age icon, the first child of the info row, is
        // visible; mode 0, set later, hides it.
        ConfigHolder.getInstance().defaultMode = 2;
        // The notice block shows when the loaded config turns it on.
        AppConfigManager.getInstance().setAutoCloseEnabled(true);
        try {
            // The second argument is false in every test here; the second call after the mode
            // change yields a view whose first info child is GONE.
            View splash = AppConfigManager.getInstance().createView(activity, false);
            ImageView image = splash.findViewById(R.id.splash_image);
            // getCreatedFromResId reports which drawable resource the ImageView was given, so this
            // checks for the long splash image rather than just any image.
            assertEquals(R.drawable.splash_long_screen, shadowOf(image.getDrawable()).getCreatedFromResId());
            ViewGroup info = splash.findViewById(R.id.splash_info_container);
            ImageView ageIcon = (ImageView) info.getChildAt(0);
            assertEquals(View.VISIBLE, ageIcon.getVisibility());
            ageIcon.performClick();
            // Clicking the icon must have shown a dialog; getLatestDialog returns the most recent
            // one Robolectric tracked.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            TextView content = dialog.findViewById(R.id.notice_dialog_content);
            assertEquals(activity.getString(R.string.display_mode_status_text), content.getText().toString());
            // The confirm button must dismiss the dialog, which the next assert checks.
            dialog.findViewById(R.id.notice_dialog_confirm).performClick();
            assertTrue(!dialog.isShowing());
            ConfigHolder.getInstance().defaultMode = 0;
            View plain = AppConfigManager.getInstance().createView(activity, false);
            ViewGroup plainInfo = plain.findViewById(R.id.splash_info_container);
            assertEquals(View.GONE, plainInfo.getChildAt(0).getVisibility());
        } finally {
            // Restored whatever the outcome, since ConfigHolder and AppConfigManager outlive this
            // test.
            ConfigHolder.getInstance().defaultMode = 0;
            AppConfigManager.getInstance().setAutoCloseEnabled(false);
        }
    }

    @Test
    public void noticeStaysHiddenWhileInterstitialsAreOff() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfigManager.getInstance().setAutoCloseEnabled(true);
        AppConfigManager.getInstance().setInterstitialEnabled(false);
        try {
            View splash = AppConfigManager.getInstance().createView(activity, false);
            activity.setContentView(splash);
            // Advancing the main looper 100 ms lets any posted visibility updates run before the
            // children are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            ViewGroup info = splash.findViewById(R.id.splash_info_container);
            // Children 2 and 3 of the info row stay GONE with interstitials off, even though
            // auto-close is on.
            assertEquals(View.GONE, info.getChildAt(2).getVisibility());
            assertEquals(View.GONE, info.getChildAt(3).getVisibility());
        } finally {
            AppConfigManager.getInstance().setInterstitialEnabled(true);
            AppConfigManager.getInstance().setAutoCloseEnabled(false);
        }
    }

    @Test
    public void threeTapsInTheTopLeftCornerOpenTheDebugPanel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View splash = AppConfigManager.getInstance().createView(activity, false);
        // Taps at (10,10), (20,20) and (30,30) fall near the top-left corner and (300,300) does
        // not. Nothing starts after the second corner tap, but something starts after the third.
        // So the outside tap does not reset the count: a reset would leave only two corner taps.
        tap(splash, 10, 10);
        tap(splash, 300, 300);
        tap(splash, 20, 20);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        tap(splash, 30, 30);
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The debug panel is matched by its component class name.
        assertEquals("com.quatetia.settings.DebugSettingsActivity", started.getComponent().getClassName());
    }

    @Test
    public void fullscreenSetsTheWindowForATallScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppConfigManager.getInstance().applyFullscreen(activity);
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Masking with FLAG_FULLSCREEN checks that bit alone and ignores any other window flags.
        assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, attributes.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The cutout mode is compared as a plain int, so the test fixes the exact constant the
        // manager must choose for a tall screen.
        assertEquals(1, attributes.layoutInDisplayCutoutMode);
        // The system UI visibility must equal this whole mask, so any added or missing flag fails
        // the test.
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());
    }
}
