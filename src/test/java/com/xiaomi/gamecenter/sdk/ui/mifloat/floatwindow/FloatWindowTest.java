/*
 * Exercises the floating ball on the game's activity. loggedIn saves a place, fakes a successful
 * login through MiCommplatform's static fields and logs in through the FennoVio channel, which
 * puts the ball in a container on the content view. The tests then feed MiFloatView synthetic
 * touch events, advance the paused main looper's clock, and inspect the MiFloatManager singleton,
 * the saved position and the reported page views. reset puts the static login fields back after
 * each test because the manager and those fields outlive a single test.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.fennovio.channel.FennoVioChannel;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackEventBean;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.yh.tydzz.mi.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.dialog.PayAgent;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    /**
     * The tests read this manager's state together with the static MiFloatManager.mFloatView.
     */
    private final MiFloatManager manager = MiFloatManager.getInstance();

    @After
    public void reset() {
        // Puts back the login answer that loggedIn replaced with 0, so a later test gets no
        // successful login unless it asks for one.
        MiCommplatform.loginAnswer = -102;
        MiCommplatform.account = null;
    }

    /**
     * idleFor moves the main looper's clock forward and runs every task that becomes due. Delayed
     * hides, toasts and relayouts therefore happen with no real waiting.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** The channel's login puts the float window on the game's activity at its saved place. */
    private ActivityController<MainActivity> loggedIn(int savedY, int savedMode) {
        // setup() runs the activity through create, start and resume. The place is saved
        // afterwards because savePosition takes the activity as its context.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MiFloatPosition saved = new MiFloatPosition();
        saved.setPosition(savedY);
        saved.setMode(savedMode);
        FloatPositionUtils.savePosition(controller.get(), saved);
        // An answer of 0 together with an account makes the channel's login succeed.
        MiCommplatform.loginAnswer = 0;
        MiCommplatform.account = new MiAccountInfo("u1", "player", "s1");
        // The callback is empty; these tests only need the ball that the login shows.
        FennoVioChannel channel = (FennoVioChannel) PayAgent.getInstance().getChannel(FennoVioChannel.payType);
        channel.login(controller.get(), new FennoVioChannel.PayCallback() {
            @Override
            public void onSuccess(String token) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        // Lets the work posted by the login run, including putting the ball on screen.
        idle(100);
        return controller;
    }

    /**
     * Grabs the ball 10 px inside its corner and lets go 10 px inside the target. For example,
     * drag(ball, 100, 200) ends the gesture at (110, 210) and leaves the ball's top at 200.
     */
    private static void drag(MiFloatView view, int toX, int toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getX() + 10;
        float y = view.getY() + 10;
        // All three events share downTime t, so they form one gesture. The move far from the start
        // point makes it a drag, while tap has no move.
        MotionEvent[] events = {
                MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0),
                MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX + 10, toY + 10, 0),
                MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX + 10, toY + 10, 0)};
        for (MotionEvent event : events) {
            view.dispatchTouchEvent(event);
        }
    }

    /**
     * A down and an up at the same point 5 px inside the ball, 50 ms apart, which the view treats
     * as a click.
     */
    private static void tap(MiFloatView view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getX() + 5, view.getY() + 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getX() + 5, view.getY() + 5, 0));
    }

    /**
     * Scans every reported page view. Calling equals on the argument means a null curpageEventName
     * is skipped instead of throwing.
     */
    private static boolean reported(String event) {
        for (OneTrackEventBean bean : DataCollectFactory.getInstance().pageViews) {
            if (event.equals(bean.curpageEventName)) {
                return true;
            }
        }
        return false;
    }

    /** Shown at its place, dragged and dropped to the nearer edge (kept), hidden into it, clicked out, menu. */
    @Test
    public void showDragHideAndMenu() {
        // With MODE_RIGHT the ball's X is the screen width minus its own width, and Y is the saved
        // 300.
        Activity activity = loggedIn(300, MiFloatPosition.MODE_RIGHT).get();
        MiFloatView ball = MiFloatManager.mFloatView;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Two levels of parenting: the container sits in android.R.id.content and the ball sits in
        // the container.
        assertSame(content, MiFloatManager.getFloatContainer(manager).getParent());
        assertSame(MiFloatManager.getFloatContainer(manager), ball.getParent());
        assertTrue(MiFloatManager.isFloatViewShown(manager));
        assertEquals(manager.screenBounds.width - ball.getViewWidth(), ball.getPosX());
        assertEquals(300, ball.getPosY());
        assertTrue(reported("show"));

        // x = 100 is in the left half, so the drop snaps the ball to x = 0 and keeps y = 200. The
        // next checks show both values were also saved.
        drag(ball, 100, 200);
        assertEquals("dropped on the left half: to the left edge", 0, ball.getPosX());
        assertEquals(200, ball.getPosY());
        assertEquals(0, FloatPositionUtils.getPosition(activity).getX());
        assertEquals(200, FloatPositionUtils.getPosition(activity).getY());

        // Within 4000 ms of no touches the ball's hide timer fires.
        idle(4000);
        assertEquals("left alone, it hides into its edge", MiFloatView.STATUS.LEFT_HIDE, ball.status);
        // The first tap only brings the hidden ball back to NORMAL; the second tap, on a normal
        // ball, opens the menu.
        tap(ball);
        idle(100);
        assertEquals(MiFloatView.STATUS.NORMAL, ball.status);

        tap(ball);
        idle(100);
        assertTrue(MiFloatManager.isMenuShowing(manager));
        assertSame(content, MiFloatManager.getMaskView(manager).getParent());
        assertTrue(reported("menu_open"));
        // Clicking the mask closes the menu and takes the mask off the content view.
        MiFloatManager.getMaskView(manager).performClick();
        assertFalse(MiFloatManager.isMenuShowing(manager));
        assertNull(MiFloatManager.getMaskView(manager).getParent());
    }

    /** Dropped on the bottom edge: with no accelerometer it can't be hidden (tip, inert a moment), else asked. */
    @Test
    public void dropOnTheBottomEdge() {
        Activity activity = loggedIn(100, MiFloatPosition.MODE_LEFT).get();
        MiFloatView ball = MiFloatManager.mFloatView;
        // y = 2000 lies past the bottom of the screen, so the drop lands on the bottom edge. A
        // default Robolectric sensor manager has no accelerometer, which selects the branch that
        // cannot hide.
        drag(ball, 0, 2000);
        assertEquals(MiFloatView.STATUS.NOTHING_CAN_DO, ball.status);
        assertFalse(ball.isClickable());
        // The tip is posted, not shown at once, so the looper must run first. The ball returns to
        // NORMAL only within the further 600 ms.
        idle(100);
        assertNotNull("the hide-disabled tip", ShadowToast.getLatestToast());
        idle(600);
        assertEquals("back to normal after the relayout", MiFloatView.STATUS.NORMAL, ball.status);

        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // With an accelerometer registered, the same drop takes the branch that asks the user
        // through a dialog.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        drag(ball, 0, 2000);
        // the hide dialog's layout name is a hidden string: the lookup gives 0 and the inflate stops there
        assertThrows(Resources.NotFoundException.class, () -> idle(100));
    }

    /**
     * The keyboard's relay (what the content's layout watcher calls) moves it above the keyboard and back, also after
     * the keyboard grew; rotation keeps it on its edge inside the new screen; it leaves with the activity.
     */
    @Test
    public void keyboardRotationAndCleanup() {
        ActivityController<MainActivity> controller = loggedIn(300, MiFloatPosition.MODE_RIGHT);
        MiFloatView ball = MiFloatManager.mFloatView;
        // Calls the relay directly, standing in for the layout watcher.
        FloatKeyboardListener keyboard = new FloatKeyboardListener(ball);
        keyboard.onKeyboardShown(200);
        // 470 is the portrait screen height here. A 200-high keyboard lifts the ball to 470 - 200
        // - its height, so its bottom rests on the keyboard's top.
        assertEquals(470 - 200 - ball.getViewHeight(), ball.getPosY());
        // a keyboard that grows keeps the place to go back to
        keyboard.onKeyboardShown(250);
        // The ball returns to 300, the place saved before the first keyboard, not to the place it
        // had above the 200 keyboard.
        keyboard.onKeyboardHidden(0);
        assertEquals(300, ball.getPosY());

        // Appends the landscape qualifier and delivers the new configuration. The 1000 ms idle
        // lets the ball's relayout run.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        idle(1000);
        assertEquals(470, manager.screenBounds.width);
        assertEquals(470 - ball.getViewWidth(), ball.getPosX());
        // The landscape screen is 470 wide and 320 high. The ball stays on the right edge and its
        // Y ends at 320 minus its height, the lowest place inside the screen.
        assertEquals(320 - ball.getViewHeight(), ball.getPosY());

        // The container is read before the teardown, so the same object can be checked once it is
        // detached.
        ViewGroup container = MiFloatManager.getFloatContainer(manager);
        controller.pause().stop().destroy();
        assertNull(container.getParent());
        assertNull(ball.getParent());
        assertNull(MiFloatManager.mFloatView);
    }

    /** The shake consent's buttons dismiss and answer; a shake brings the hidden float window back. */
    @Test
    public void shakeConsentAndShake() {
        loggedIn(100, MiFloatPosition.MODE_LEFT);
        List<String> answers = new ArrayList<>();
        // In the dialog's content, the first child is the button row: its child 1 runs the deny
        // action and child 0 runs the agree action, and each click also dismisses the dialog.
        Dialog deny = manager.showShakeDialog(() -> answers.add("deny"));
        ViewGroup buttons = (ViewGroup) ((ViewGroup) deny.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(1).performClick();
        Dialog agree = manager.showShakeDialog(() -> answers.add("agree"));
        ((ViewGroup) ((ViewGroup) agree.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(List.of("deny", "agree"), answers);
        assertFalse(deny.isShowing() || agree.isShowing());

        // Runs the hide task directly on the test thread, which detaches the ball.
        new HideFloatViewTask(manager).run();
        assertNull(MiFloatManager.mFloatView.getParent());
        // A y-axis reading of 30, about three times gravity, which the assertions below show the
        // listener takes as a shake.
        SensorEvent shake = SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0f, 30f, 0f}).build();
        // Calls the manager's listener directly, so no registration with the sensor manager is
        // needed.
        MiFloatManager.getSensorListener(manager).onSensorChanged(shake);
        assertSame(MiFloatManager.getFloatContainer(manager), MiFloatManager.mFloatView.getParent());
        assertTrue(MiFloatManager.isFloatViewShown(manager));
    }
}
