/*
 * The float window itself: a round button, 48 dp across, that a touch drags. On release it tells
 * its manager, then slides to the nearer side edge and saves that place. x and y stay clamped
 * inside the parent container, or the screen when there is no usable parent. rightEdge records
 * whether it sits against the right side, so a new container size keeps it there. Hiding half into
 * the edge and coming back are view animations whose listeners set the status. A keyboard listener
 * lifts it above the soft keyboard and puts it back afterwards.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.AndroidBug54971Workaround;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;

import app.ui.DensityUtils;

/**
 * The float window: a round button over the game that can be dragged, keeps to the left or right edge, hides
 * half into its edge when left alone, and steps out of the soft keyboard's way.
 */
public class MiFloatView extends FrameLayout {
    /**
     * Only NORMAL allows dragging and hiding into the edge; DISABLE and NOTHING_CAN_DO are drawn
     * at half alpha.
     */
    public enum STATUS {NORMAL, DISABLE, LEFT_HIDE, RIGHT_HIDE, NOTHING_CAN_DO}

    private static final String TAG = "MiFloatView";
    private static final int SIZE_DP = 48;
    private static final long ANIMATION_MILLIS = 300L;
    private static final int ICON_COLOR = 0xFFFF6700;

    public STATUS status = STATUS.NORMAL;
    private final FloatEventListener callback;
    private final ImageView iconView;
    private final GradientDrawable icon = new GradientDrawable();
    /**
     * Width and height in pixels, from SIZE_DP; both are this one value.
     */
    private final int size;
    private final int touchSlop;
    private boolean animating;
    private boolean rightEdge;
    private boolean dragging;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    /**
     * −1 means no place is saved for the keyboard.
     */
    private int yBeforeKeyboard = -1;

    private final AndroidBug54971Workaround.KeyboardVisibilityListener keyboardListener =
            new AndroidBug54971Workaround.KeyboardVisibilityListener() {
                @Override
                public void onKeyboardShown(int height) {
                    // Example: bounds 2000, keyboard 800, size 144 gives top 1056. A float at 1500
                    // moves to 1056.
                    int top = boundsHeight() - height - size;
                    if (getPosY() > top) {
                        // Only the first lift saves the place, so keyboard height changes keep the
                        // place from before the keyboard.
                        if (yBeforeKeyboard < 0) {
                            yBeforeKeyboard = getPosY();
                        }
                        updatePosition(getPosX(), top);
                    }
                }

                @Override
                public void onKeyboardHidden(int height) {
                    if (yBeforeKeyboard >= 0) {
                        updatePosition(getPosX(), yBeforeKeyboard);
                        yBeforeKeyboard = -1;
                    }
                }
            };

    public MiFloatView(Context context, FloatEventListener callback) {
        super(context);
        this.callback = callback;
        size = DensityUtils.dpToPx(context, SIZE_DP);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(ICON_COLOR);
        iconView = new ImageView(context);
        iconView.setImageDrawable(icon);
        addView(iconView, new LayoutParams(size, size));
        // Its own params match the icon, so the container lays it out at size × size.
        setLayoutParams(new LayoutParams(size, size));
        setOnClickListener(new FloatClickListener(this));
    }

    public static String logTag() {
        return TAG;
    }

    public static void setAnimating(MiFloatView view, boolean animating) {
        view.animating = animating;
    }

    public static boolean isAnimating(MiFloatView view) {
        return view.animating;
    }

    public static FloatEventListener getCallback(MiFloatView view) {
        return view.callback;
    }

    public static ImageView getIconView(MiFloatView view) {
        return view.iconView;
    }

    public static AndroidBug54971Workaround.KeyboardVisibilityListener getKeyboardListener(MiFloatView view) {
        return view.keyboardListener;
    }

    public int getPosX() {
        // Truncates the float coordinate toward zero.
        return (int) getX();
    }

    public int getPosY() {
        return (int) getY();
    }

    public int getViewWidth() {
        return size;
    }

    public int getViewHeight() {
        return size;
    }

    public boolean isAtLeft() {
        return getPosX() <= 0;
    }

    public boolean isAtRight() {
        return rightEdge;
    }

    public boolean isRightSide() {
        // Also true while hidden into the right edge, whatever rightEdge says.
        return status == STATUS.RIGHT_HIDE || rightEdge;
    }

    /** Moves to (x, y), kept inside its container. */
    public void updatePosition(int x, int y) {
        int maxX = boundsWidth() - size;
        setX(Math.max(0, Math.min(x, maxX)));
        setY(Math.max(0, Math.min(y, boundsHeight() - size)));
        // Example: width 1080, size 144 gives maxX 936, so x 2000 becomes 936 and rightEdge
        // becomes true. In bounds narrower than the float, maxX is negative, x becomes 0 and
        // rightEdge is still true.
        rightEdge = getPosX() >= maxX;
    }

    /** Placed again in its container's (new) bounds, on the edge it kept to. */
    public void updateLocation() {
        // Integer.MAX_VALUE clamps to the new right limit, e.g. after a rotation to width 2000 it
        // lands at 1856.
        updatePosition(rightEdge ? Integer.MAX_VALUE : getPosX(), getPosY());
    }

    public void cancelAnimation() {
        clearAnimation();
        animating = false;
    }

    public void resetState() {
        status = STATUS.NORMAL;
        animating = false;
        setEnabled(true);
        setClickable(true);
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageDrawable(icon);
        // Restores enabled, clickable and a visible icon that animations or states may have
        // changed, then sets the alpha for NORMAL.
        refreshState();
    }

    /** Faded while it can't be used. */
    public void refreshState() {
        setAlpha(status == STATUS.DISABLE || status == STATUS.NOTHING_CAN_DO ? 0.5f : 1f);
    }

    public void refresh() {
        refreshState();
        invalidate();
    }

    /** Half into the edge it keeps to. */
    public void hideToEdge() {
        if (status != STATUS.NORMAL) {
            return;
        }
        boolean right = isRightSide();
        // Shifts the drawing by half the size toward its edge. fillAfter keeps the shift after the
        // animation ends, while the real x stays where it was.
        TranslateAnimation animation = new TranslateAnimation(0, right ? size / 2f : -size / 2f, 0, 0);
        animation.setFillAfter(true);
        animate(animation, right ? new RightHideAnimationListener(this) : new LeftHideAnimationListener(this));
    }

    public void showFromLeft() {
        showFromEdge(-size / 2f);
    }

    public void showFromRight() {
        showFromEdge(size / 2f);
    }

    /** Slides from where it is to the left or right edge. */
    public void snapToEdge(boolean right, Animation.AnimationListener listener) {
        int fromX = getPosX();
        updatePosition(right ? Integer.MAX_VALUE : 0, getPosY());
        // The real position moves first; the animation starts at the old offset and runs to 0, so
        // it looks like a slide. Example: x 600 snapped right in width 1080 lands at 936,
        // animating from −336.
        animate(new TranslateAnimation(fromX - getPosX(), 0, 0, 0), listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every event, so the whole gesture comes here.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates, because the view moves under the finger and its own
                // coordinates would shift with it.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Example: slop 24, dx 20, dy 15 gives a hypot of 25, so dragging starts. While
                // animating or not NORMAL, the float never moves.
                if (!dragging && status == STATUS.NORMAL && !animating && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    updatePosition((int) (startX + dx), (int) (startY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    drop();
                } else {
                    // a tap is a click whatever the animations left of the clickable flag: the click listener
                    // checks the float window's state itself
                    performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag still ends with a drop; a cancelled tap makes no click.
                if (dragging) {
                    dragging = false;
                    drop();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Released after a drag: the manager sees where, then it goes to the nearer edge, which is kept. */
    private void drop() {
        // The manager sees the drop first and may hide or disable the float, so the check below
        // stops the snap.
        callback.onDrop();
        if (status == STATUS.NOTHING_CAN_DO || getParent() == null) {
            return;
        }
        // Decided by the center against half the width, e.g. x 400, size 144, width 1080: 472 <
        // 540, so the left edge.
        boolean right = getPosX() + size / 2 >= boundsWidth() / 2;
        snapToEdge(right, new FloatAnimationStateListener(this));
        callback.savePosition(getPosY(), right ? MiFloatPosition.MODE_RIGHT : MiFloatPosition.MODE_LEFT);
    }

    private void showFromEdge(float fromX) {
        // A shift kept from an earlier hide animation is cleared, so the slide starts from a clean
        // offset.
        clearAnimation();
        animate(new TranslateAnimation(fromX, 0, 0, 0), new ShowAnimationListener(this));
    }

    private void animate(Animation animation, Animation.AnimationListener listener) {
        animation.setDuration(ANIMATION_MILLIS);
        animation.setAnimationListener(listener);
        startAnimation(animation);
    }

    private int boundsWidth() {
        View parent = (View) getParent();
        // A parent not yet laid out reports width 0, so the screen width is used then.
        return parent != null && parent.getWidth() > 0 ? parent.getWidth() : ScreenUtils.getScreenWidth(getContext());
    }

    private int boundsHeight() {
        View parent = (View) getParent();
        return parent != null && parent.getHeight() > 0 ? parent.getHeight() : ScreenUtils.getScreenHeight(getContext());
    }
}
