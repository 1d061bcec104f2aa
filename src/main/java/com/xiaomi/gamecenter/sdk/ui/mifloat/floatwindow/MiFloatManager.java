/*
 * Keeps one float window per activity and drives it. addFloatView lays a FloatContainer over the
 * activity's content frame, builds the MiFloatView, the menu and mask views, and hooks keyboard
 * tracking. Everything then runs as tasks posted on a main-looper handler, whose messages reach
 * onMessage. Showing, menu and popup flags, the current activity and the static mFloatView are
 * shared with those tasks through the static accessors. detach, driven by the activity's
 * destruction, cancels every pending message and removes all views, so no timer reaches a float
 * window that is gone.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

/**
 * The float window's manager. On the activity's content it lays a full-screen container that holds the float
 * window (MiFloatView); it opens the float window's menu beside it over a mask, hides it (a shake brings it
 * back), follows rotation and the keyboard, and runs the float window's timers on its handler:
 * 1001/1003 hide into the edge, 1002/1008 place again, 1009/1010 go to the left/right edge, 1011 come out of
 * the edge (1000/1012 are only cancelled).
 */
public class MiFloatManager {
    public interface DismissCallback {
        void onResult();
    }

    private static final String TAG = "MiFloatManager";
    /**
     * A single eager instance; all state lives here, and the static helpers take it as a
     * parameter.
     */
    private static final MiFloatManager instance = new MiFloatManager();
    /** A push harder than this (m/s²), gravity included, is a shake. */
    private static final float SHAKE_ACCELERATION = 25f;
    private static final int MENU_COLOR = 0xEE333333;
    private static final int MASK_COLOR = 0x66000000;

    public static MiFloatView mFloatView;
    /** The room the float window has: the content's width, the screen's height below the status bar. */
    public final FloatBounds floatView = new FloatBounds();
    public final FloatBounds screenBounds = new FloatBounds();

    /**
     * Bound to the main looper, so posted tasks and the 1001–1011 timers run on the UI thread
     * whatever thread posts them. Every message is marked handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return onMessage(msg.what);
        }
    });
    private Activity context;
    private FrameLayout rootLayout;
    private FloatContainer floatContainer;
    private FloatEventHandler events;
    private View menuView;
    private View maskView;
    private View popupView;
    private View floatConfirm;
    private View dialogView;
    private SensorManager sensorManager;
    private boolean showing;
    private boolean menuShowing;
    private boolean popupShowing;
    private int orientation;

    /**
     * The magnitude includes gravity, so a phone at rest reads about 9.8 m/s². It only brings the
     * float back while showing is false. The listener is unregistered in detach.
     */
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            if (!showing && Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION) {
                events.show();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static MiFloatManager getInstance() {
        return instance;
    }

    public static String getTag() {
        return TAG;
    }

    public static String logTag() {
        return TAG;
    }

    /**
     * Only destruction matters: detach then acts only for the activity that is currently attached.
     */
    private final Application.ActivityLifecycleCallbacks activityCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            detach(activity);
        }
    };

    /** Shows the float window on the activity (after the channel's login); it goes when the activity goes. */
    public void attach(Activity activity) {
        context = activity;
        // Unregistering first means repeated attach calls leave one registration, not one per
        // call.
        activity.getApplication().unregisterActivityLifecycleCallbacks(activityCallbacks);
        activity.getApplication().registerActivityLifecycleCallbacks(activityCallbacks);
        // Posted rather than run, so the float is added on the main thread after the current work
        // finishes.
        handler.post(new FloatAddTask(this));
    }

    /** Lays the container on the activity's content and puts a new float window in it. */
    public void addFloatView(Context ctx) {
        // The context must be an Activity, or the cast throws ClassCastException.
        Activity activity = (Activity) ctx;
        // A second call for the same activity does nothing, so views and listeners are not
        // doubled.
        if (floatContainer != null && floatContainer.getContext() == activity) {
            return;
        }
        context = activity;
        rootLayout = activity.findViewById(android.R.id.content);
        // Screen size and orientation are read before any view is built, so the relayout below
        // sees current values.
        updateScreenInfo(this, activity);
        // Events are built before the float view because the view keeps them as its callback.
        events = new FloatEventHandler(this);
        floatContainer = new FloatContainer(activity, new FloatConfigListener(this, activity));
        mFloatView = new MiFloatView(activity, events);
        menuView = new View(activity);
        menuView.setBackgroundColor(MENU_COLOR);
        maskView = new View(activity);
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFloatMenu(MiFloatManager.this);
            }
        });
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // Adds a global-layout listener on the content frame, which reports keyboard changes to
        // the float window.
        com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround.assistActivity(activity,
                new FloatKeyboardListener(mFloatView));
        // Both run synchronously here, unlike the posted tasks, so the container and float exist
        // when addFloatView returns.
        new FloatManagerRelayoutTask(this).run();
        new AddFloatViewTask(this).run();
    }

    /** Shows the float window at its saved place. */
    public void showFloatView() {
        handler.post(new ShowFloatTask(this, FloatPositionUtils.getPosition(context)));
    }

    public void dismissFloatConfirm() {
        handler.post(new FloatCleanupTask(this, false));
    }

    /** The activity goes: popups, the float window and its container leave it, the shake stops. */
    private void detach(Activity activity) {
        // Destruction of any other activity, or a second call after cleanup, is ignored.
        if (activity != context || floatContainer == null) {
            return;
        }
        // A null token removes every pending message and posted task, timers included.
        handler.removeCallbacksAndMessages(null);
        new FloatCleanupTask(this, false).run();
        hideFloatMenu(this);
        new HideFloatViewTask(this).run();
        FloatViewUtils.removeFromParent(floatContainer);
        // Assumes addFloatView ran, since sensorManager is set there; the floatContainer check
        // above guards this.
        sensorManager.unregisterListener(sensorListener);
        floatContainer = null;
        // The static field is cleared so onMessage and the menu helpers skip the float view from
        // now on.
        mFloatView = null;
        context = null;
    }

    /** Asks whether a shake may bring the hidden float window back; the answer is kept by its buttons. */
    public Dialog showShakeDialog(DismissCallback callback) {
        // Needs an attached activity in context; after detach it is null.
        Dialog dialog = new Dialog(context);
        LinearLayout buttons = new LinearLayout(context);
        Button agree = new Button(context);
        agree.setText(android.R.string.ok);
        agree.setOnClickListener(new DialogAgreeListener(this, dialog, callback));
        Button deny = new Button(context);
        deny.setText(android.R.string.cancel);
        deny.setOnClickListener(new DialogDenyListener(this, dialog, callback));
        buttons.addView(agree);
        buttons.addView(deny);
        dialog.setContentView(buttons);
        dialog.show();
        return dialog;
    }

    /**
     * Always returns true. Messages arriving after detach find mFloatView null and do nothing.
     */
    private boolean onMessage(int what) {
        if (mFloatView == null) {
            return true;
        }
        switch (what) {
            case 1001:
            case 1003:
                mFloatView.hideToEdge();
                break;
            case 1008:
                // Placing again also clears the NOTHING_CAN_DO state; any other state is left as
                // it is.
                if (mFloatView.status == MiFloatView.STATUS.NOTHING_CAN_DO) {
                    mFloatView.resetState();
                }
                mFloatView.updateLocation();
                break;
            case 1002:
                mFloatView.updateLocation();
                break;
            case 1009:
            case 1010:
                // 1010 snaps to the right edge and 1009 to the left.
                mFloatView.snapToEdge(what == 1010, new NormalAnimationListener(mFloatView));
                break;
            case 1011:
                events.restoreFromEdge();
                events.scheduleHide();
                break;
            default:
                break;
        }
        return true;
    }

    public static Context getContext(MiFloatManager m) {
        return m.context;
    }

    public static Handler getHandler(MiFloatManager m) {
        return m.handler;
    }

    /**
     * The same container as getFloatContainer, typed as a ViewGroup.
     */
    public static ViewGroup getContainer(MiFloatManager m) {
        return m.floatContainer;
    }

    public static FloatContainer getFloatContainer(MiFloatManager m) {
        return m.floatContainer;
    }

    public static FrameLayout getRootLayout(MiFloatManager m) {
        return m.rootLayout;
    }

    /**
     * The same content frame as getRootLayout, typed as a plain View.
     */
    public static View getFloatContentView(MiFloatManager m) {
        return m.rootLayout;
    }

    public static View getPopupView(MiFloatManager m) {
        return m.popupView;
    }

    public static View getFloatConfirm(MiFloatManager m) {
        return m.floatConfirm;
    }

    public static void setFloatConfirm(MiFloatManager m, View view) {
        m.floatConfirm = view;
    }

    public static View getMaskView(MiFloatManager m) {
        return m.maskView;
    }

    public static View getDialogView(MiFloatManager m) {
        return m.dialogView;
    }

    public static void setDialogView(MiFloatManager m, View view) {
        m.dialogView = view;
    }

    public static SensorManager getSensorManager(MiFloatManager m) {
        return m.sensorManager;
    }

    public static void setSensorManager(MiFloatManager m, SensorManager sensorManager) {
        m.sensorManager = sensorManager;
    }

    public static SensorEventListener getSensorListener(MiFloatManager m) {
        return m.sensorListener;
    }

    public static int getOrientation(MiFloatManager m) {
        return m.orientation;
    }

    public static void setShowing(MiFloatManager m, boolean showing) {
        m.showing = showing;
    }

    public static boolean isFloatViewShown(MiFloatManager m) {
        return m.showing;
    }

    public static void setPopupShowing(MiFloatManager m, boolean showing) {
        m.popupShowing = showing;
    }

    public static void setMenuShowing(MiFloatManager m, boolean showing) {
        m.menuShowing = showing;
    }

    public static boolean isMenuShowing(MiFloatManager m) {
        return m.menuShowing;
    }

    public static boolean hasFloatView(MiFloatManager m) {
        // True only while the float window exists and sits in a parent.
        return mFloatView != null && mFloatView.getParent() != null;
    }

    /** Dropped on the bottom edge: the float window is to be hidden. */
    public static boolean shouldHideFloat(MiFloatManager m) {
        // Example: height 2000, float 144, y 1856 gives 1856+144 ≥ 2000, so true. Dragging clamps
        // the bottom to the container's height, so it needs a drag to the very bottom when the two
        // heights match.
        return mFloatView.getPosY() + mFloatView.getViewHeight() >= m.screenBounds.height;
    }

    public static void updateFloatLayout(MiFloatManager m) {
        m.handler.post(new FloatManagerRelayoutTask(m));
    }

    public static void updateScreenInfo(MiFloatManager m, Context context) {
        m.screenBounds.width = ScreenUtils.getScreenWidth(context);
        m.screenBounds.height = ScreenUtils.getScreenHeight(context);
        m.orientation = context.getResources().getConfiguration().orientation;
    }

    /** The float window back in its container, as it was before it hid. */
    public static void prepareShow(MiFloatManager m) {
        // Added only when it has no parent, and only then is showing set. resetState runs either
        // way.
        if (mFloatView.getParent() == null) {
            m.floatContainer.addView(mFloatView);
            m.showing = true;
        }
        mFloatView.resetState();
    }

    public static void showFloatMenu(MiFloatManager m) {
        m.handler.post(new FloatMenuShowTask(m, mFloatView, m.menuView));
    }

    public static void hideFloatMenu(MiFloatManager m) {
        // Can run when nothing is showing, since removeFromParent is used on views without a
        // parent too.
        FloatViewUtils.removeFromParent(m.menuView);
        FloatViewUtils.removeFromParent(m.maskView);
        m.menuShowing = false;
        // Checked because detach may clear the float view while the mask's click is still wired.
        if (mFloatView != null) {
            mFloatView.refreshState();
        }
    }

    public static void refreshFloatMenu(MiFloatManager m) {
        // The hide happens at once, but the new menu is posted and opens later on the handler.
        hideFloatMenu(m);
        showFloatMenu(m);
    }

    /** Asks to confirm the hide first (FloatViewInitTask's dialog). */
    public static void hideFloat(MiFloatManager m) {
        m.handler.post(new FloatViewInitTask(m));
    }

    public static void showHideDisabledTip(MiFloatManager m) {
        m.handler.post(new FloatToastTask(m));
    }

    /** Shown: it hides into its edge when left alone. */
    public static void onShowFinished(MiFloatManager m) {
        m.events.scheduleHide();
    }
}
