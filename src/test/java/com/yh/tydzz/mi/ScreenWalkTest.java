/*
 * Drives the game's pop-ups and screens through Robolectric on one small phone configuration. For
 * each one it checks that its controls are laid out visibly inside their window and that a
 * synthetic tap on a control gets the expected reaction. Each screen is shown as the game shows
 * it, then found with ShadowDialog.getLatestDialog or from the returned view. assertOnScreen
 * checks a control and returns its rectangle relative to its window, and touch turns that into a
 * down and up pair sent to the window's root view, so whatever lies on top of the control receives
 * the tap.
 */
package com.yh.tydzz.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.landeno.privacyview.PrivicyHelper;
import com.quatetia.settings.DebugSettingsActivity;

import ad.stats.report.AppHolder;
import app.api.client.ConfigHolder;
import app.config.remote.AppConfigManager;
import app.popup.PopupManager;
import app.sdk.lib.main.dialog.update.UpdateDownload;
import app.sdk.lib.main.dialog.update.UpdateManager;

@RunWith(RobolectricTestRunner.class)
public class ScreenWalkTest {

    /**
     * On a 360 x 740 dp phone, from the game's screen: the privacy notice, the splash and its age notice, the debug
     * settings' code, the server pop-up and the optional update, each shown the way the game asks for it and left by
     * a touch on its control.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachWayInShowsItsControlsOnScreenAndAnswersATouch() {
        // setup() takes the activity through create, start, resume and visible, so it has a window
        // that dialogs can attach to.
        Activity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<String> calls = new ArrayList<>();

        new PrivicyHelper(game).setConfirmClickListener(() -> calls.add("agreed")).check();
        // getLatestDialog returns the most recently shown dialog, so each check reads it right
        // after the call that shows it and before another dialog appears.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertOnScreen(privacy.findViewById(R.id.tv_privacy_tips));
        assertOnScreen(privacy.findViewById(R.id.btn_exit));
        // The list records each callback in order, so the assertion below proves the confirm
        // listener ran exactly once.
        touch(privacy.findViewById(R.id.btn_enter));
        assertEquals(List.of("agreed"), calls);

        // the splash as a loaded config with the notice turned on draws it
        ConfigHolder.getInstance().defaultMode = 2;
        AppConfigManager.getInstance().setAutoCloseEnabled(true);
        AppConfigManager.getInstance().setRetryCount(0xFF000000);
        View splash;
        // The config values are changed only around the call that builds the splash and are reset
        // in finally, so the screens after it and later tests see the defaults even if building
        // throws.
        try {
            splash = AppHolder.sharedInstance().secondaryView(game, false);
        } finally {
            ConfigHolder.getInstance().defaultMode = 0;
            AppConfigManager.getInstance().setAutoCloseEnabled(false);
            AppConfigManager.getInstance().setRetryCount(0);
        }
        // Attaching the splash over the game's content gives it a window, a size and screen
        // coordinates, which assertOnScreen needs.
        game.addContentView(splash, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Advances the main looper clock by 100 ms and runs everything due by then, so delayed
        // work posted while attaching has run before the notices are checked.
        idle(100);
        ViewGroup notices = splash.findViewById(R.id.splash_info_container);
        // Starts at 1 because child 0 is checked by touch below, which asserts it is on screen
        // before tapping it.
        for (int i = 1; i < notices.getChildCount(); i++) {
            assertOnScreen(notices.getChildAt(i));
        }
        touch(notices.getChildAt(0));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertOnScreen(notice.findViewById(R.id.notice_dialog_content));
        touch(notice.findViewById(R.id.notice_dialog_confirm));
        assertFalse(notice.isShowing());
        // three taps in the splash's top left corner open the debug settings, which ask for their code first
        for (int i = 0; i < 3; i++) {
            // (10, 10) is in pixels relative to the splash's window, near its top left corner;
            // each call is one full down and up tap.
            touchAt(splash.getRootView(), 10, 10);
        }
        // getNextStartedActivity removes the intent from the shadow's queue, so it can be read
        // only once.
        Intent settings = shadowOf(game).getNextStartedActivity();
        assertEquals(DebugSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // Building the settings from that intent shows their lock dialog, whose code field must be
        // visible before anything is unlocked.
        Robolectric.buildActivity(DebugSettingsActivity.class, settings).setup();
        assertOnScreen(ShadowDialog.getLatestDialog().findViewById(R.id.i7r));

        new PopupManager().handleAction("{\"\":{\"\":[{\"\":\"1001\"}]}}");
        // Idles a full second so any delayed display is due before the latest dialog is read.
        idle(1000);
        Dialog popup = ShadowDialog.getLatestDialog();
        assertOnScreen(popup.findViewById(R.id.gv5));
        touch(popup.findViewById(R.id.rzt));
        assertFalse(popup.isShowing());

        new UpdateManager(new UpdateManager.UpdateInfo("2", "Version 2 is out"))
                .show(game, new UpdateDownload("https://updates.test/g.apk"), true);
        idle(0);
        Dialog update = ShadowDialog.getLatestDialog();
        assertOnScreen(update.findViewById(R.id.tv_desc));
        assertOnScreen(update.findViewById(R.id.tv_left_btn));
        // Only the right button is tapped and must close the dialog; the left one only has to be
        // visible.
        touch(update.findViewById(R.id.tv_right_btn));
        assertFalse(update.isShowing());
    }

    /**
     * Moves the main looper clock ahead by millis and runs every task due by then; 0 runs only
     * what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Shown, not 0 px, inside its window and the screen, and (for a text) in another colour than transparent; gives
     * its place in its window.
     */
    public static Rect assertOnScreen(View view) {
        // Runs pending main-thread work first, so layout, dialog showing and visibility changes
        // have landed before anything is measured.
        idle(0);
        // Failure messages name the view by its resource entry name, or by its class name when it
        // has no id.
        String name = view.getId() == View.NO_ID ? view.getClass().getSimpleName()
                : view.getResources().getResourceEntryName(view.getId());
        assertTrue(name + " shown", view.isShown());
        assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        View window = view.getRootView();
        int[] at = new int[2];
        int[] windowAt = new int[2];
        view.getLocationOnScreen(at);
        window.getLocationOnScreen(windowAt);
        // Both rectangles are in screen coordinates: a dialog window can sit anywhere, so the
        // control is checked against its own window and the window against the display.
        Rect rect = new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
        Rect windowRect = new Rect(windowAt[0], windowAt[1], windowAt[0] + window.getWidth(), windowAt[1] + window.getHeight());
        assertTrue(name + " " + rect + " inside its window " + windowRect, windowRect.contains(rect));
        assertTrue(name + " window " + windowRect + " on the screen", new Rect(0, 0,
                view.getResources().getDisplayMetrics().widthPixels, view.getResources().getDisplayMetrics().heightPixels)
                .contains(windowRect));
        // Shifts to window coordinates, which is what the root view's dispatchTouchEvent expects:
        // a control at screen (40, 300) in a window at (20, 200) ends at (20, 100).
        rect.offset(-windowAt[0], -windowAt[1]);
        if (view instanceof TextView) {
            // The unsigned shift leaves only the alpha byte: 0x80FF0000 gives 128 and passes,
            // while a fully transparent colour gives 0 and fails.
            assertTrue(name + " text is seen", ((TextView) view).getCurrentTextColor() >>> 24 != 0);
        }
        return rect;
    }

    /** A tap at the control's centre, given to its window as the screen would: what lies on top there gets it. */
    public static void touch(View view) {
        // The rectangle is window-relative, so (20, 100, 120, 148) gives a tap at (70, 124) in the
        // window.
        Rect rect = assertOnScreen(view);
        touchAt(view.getRootView(), rect.exactCenterX(), rect.exactCenterY());
    }

    private static void touchAt(View window, float x, float y) {
        // Down and up share one timestamp, so the tap has no duration and cannot count as a long
        // press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A metaState of 0 means no modifier keys are held.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            window.dispatchTouchEvent(event);
            // recycle hands the event back to the platform pool once it has been dispatched; it
            // must not be used after this.
            event.recycle();
        }
        // Runs work the tap posted, such as a view's click, before the caller checks its effect.
        idle(0);
    }
}
