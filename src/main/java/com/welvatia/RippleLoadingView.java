/*
 * Draws a rounded button with two ring copies animating behind it and three dots animating on top,
 * all as children of a RelativeLayout. The constructor creates and adds the children, but sizes
 * are known only later, so onMeasure waits for an exact width and height and then once calls
 * layoutViews. That call sizes the children, builds one AnimatorSet per ring and per dot into
 * animators and starts them all. onDetachedFromWindow cancels and empties that list, and callers
 * set colors and the caption through setButtonColor, setRipplesColor and getButtonView.
 */
package com.welvatia;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RoundCornerImageView;
import com.yh.tydzz.mi.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.DensityUtils;

public class RippleLoadingView extends RelativeLayout {

  /**
   * Last exact size seen in onMeasure; each stays 0 until a pass gives EXACTLY for it, which keeps
   * layoutViews from running.
   */
  private int width;
  private int height;

  private RoundCornerImageView buttonBackground;
  private RoundCornerImageView rippleOne;
  private RoundCornerImageView rippleTwo;
  private ImageView dotOne;
  private ImageView dotTwo;

  private ImageView dotThree;
  private TextView buttonView;

  /**
   * Holds every started AnimatorSet so they can be cancelled together on detach; layoutViews adds
   * five of them, two for rings and three for dots.
   */
  private List<AnimatorSet> animators = new ArrayList<AnimatorSet>();

  /**
   * Set once the children are sized and never reset, so later size changes or reattachment do not
   * rebuild or restart the animations.
   */
  private boolean laidOut;

  public RippleLoadingView(Context context) {
    this(context, null);
  }

  public RippleLoadingView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RippleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    createViews();
  }

  /**
   * The cast holds because addView in createViews gave each child the default
   * RelativeLayout.LayoutParams; a radius of half the height makes the ends fully round, e.g. 80
   * px high gives radius 40.
   */
  private void sizeCircle(RoundCornerImageView circle, int width, int height) {
    LayoutParams params = (LayoutParams) circle.getLayoutParams();
    params.width = width;
    params.height = height;
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    circle.setLayoutParams(params);
    circle.setRadius(height / 2);
  }

  /**
   * Each dot is a square one fifth of the button height, anchored to the right edge. Example: view
   * width 500, button 400 by 80, 10 dp = 30 px gives rightMargin (500 - 200)/2 - 20 = 130 and a
   * travel of 130 - 50 - 30 = 50 px.
   */
  private void placeDot(ImageView dot, long delay, int width, int height) {
    int pixelsToMove = DensityUtils.dp(getContext(), 10);
    LayoutParams params = new LayoutParams(height / 5, height / 5);
    params.rightMargin = (this.width - width / 2) / 2 - height / 4;
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    dot.setLayoutParams(params);
    animators.add(createDotAnimation(dot, delay, params.rightMargin - (this.width - width) / 2 - pixelsToMove));
  }

  /**
   * All sets are added to animators before the loop at the end starts them; ring two starts 1000
   * ms after ring one, half of the 2000 ms cycle, and the dots start 400 ms apart.
   */
  private void layoutViews(int width, int height) {
    //Button background
    sizeCircle(buttonBackground, width, height);
    sizeCircle(rippleOne, width, height);
    animators.add(createRippleAnimation(rippleOne, 0, width, height));
    sizeCircle(rippleTwo, width, height);
    animators.add(createRippleAnimation(rippleTwo, 1000, width, height));

    LayoutParams params = (LayoutParams) buttonView.getLayoutParams();
    params.height = height;
    params.width = width;
    params.addRule(RelativeLayout.CENTER_IN_PARENT);
    buttonView.setLayoutParams(params);

    dotOne.setImageResource(R.drawable.xf3);
    dotTwo.setImageResource(R.drawable.xf3);
    dotThree.setImageResource(R.drawable.xf3);

    placeDot(dotOne, 0, width, height);
    placeDot(dotTwo, 400, width, height);
    placeDot(dotThree, 800, width, height);

    for (AnimatorSet animator : animators) {
      animator.start();
    }
  }

  /**
   * Children are added back to front, so the rings draw under the button background and the
   * caption and dots draw above it.
   */
  private void createViews() {
    rippleOne = new RoundCornerImageView(getContext());
    rippleTwo = new RoundCornerImageView(getContext());
    buttonBackground = new RoundCornerImageView(getContext());
    buttonView = new TextView(getContext());
    dotOne = new ImageView(getContext());
    dotTwo = new ImageView(getContext());
    dotThree = new ImageView(getContext());

    addView(rippleOne);
    addView(rippleTwo);
    addView(buttonBackground);
    addView(buttonView);
    addView(dotOne);
    addView(dotTwo);
    addView(dotThree);
    buttonView.setBackgroundColor(Color.TRANSPARENT);
    buttonView.setId(R.id.a2k);
    buttonView.setGravity(Gravity.CENTER);
    buttonView.setTypeface(Typeface.DEFAULT_BOLD);
    buttonView.setTextColor(Color.WHITE);
    // The size is given in pixels converted from 9 dp, so it scales with screen density like the
    // other sizes.
    buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dp(getContext(), 9));
  }

  /**
   * Builds 40 keyframes: indexes 0-34 step by 29/35 of a thirtieth of the travel, and indexes
   * 35-39 add a fifth of that thirtieth each. For widthToMove 60, the first part reaches about
   * 56.3 at index 34, then goes 58.4, 58.8, 59.2, 59.6 and 60.0.
   */
  private AnimatorSet createDotAnimation(View dot, long delay, int widthToMove) {
    AnimatorSet set = new AnimatorSet();
    float distancePerPercent = (float) widthToMove / 30;
    float duration = (29 * distancePerPercent) / 35;
    float durationPerStep = distancePerPercent / 5;
    int remainingDurationSteps = 1;
    float[] constraint = new float[40];
    for (int ii = 0; ii < 35; ii++) {
      constraint[ii] = (ii * duration);
    }
    for (int ii = 35; ii < 40; ii++) {
      constraint[ii] = (widthToMove - distancePerPercent + (remainingDurationSteps++) * durationPerStep);
    }
    ObjectAnimator dotMovingAnimation = ObjectAnimator.ofFloat(dot, HexDecryptUtils.decrypt(new byte[]{}, 51), constraint);

    // These values rise from 0 to 1 over the first 11 keyframes, hold at 1, then fall back to 0 in
    // steps of 1/24, sharing the 2000 ms cycle with the other animator.
    ObjectAnimator dotPoppingAnimation = ObjectAnimator.ofFloat(dot, HexDecryptUtils.decrypt(new byte[]{}, 87),
        new float[] {0.0f, 0.15f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f,
            1.0f, 0.9583334f, 0.9166667f, 0.875f, 0.8333334f, 0.7916667f, 0.75f, 0.7083334f, 0.6666667f, 0.625f,
            0.5833334f, 0.5416667f, 0.5f, 0.45833334f, 0.4166667f, 0.375f, 0.33333334f, 0.2916667f, 0.25f,
            0.20833334f, 0.16666667f, 0.125f, 0.083333336f, 0.041666668f, 0.0f});
    dotMovingAnimation.setRepeatCount(ValueAnimator.INFINITE);
    dotPoppingAnimation.setRepeatCount(ValueAnimator.INFINITE);
    // setDuration on the set applies to each child animator, and the start delay affects only the
    // first cycle; after that the infinite repeats follow without a gap.
    set.setDuration(2000);
    set.setStartDelay(delay);
    set.play(dotMovingAnimation).with(dotPoppingAnimation);
    return set;
  }

  /**
   * Reads the field height, so it must run after onMeasure set it. The growth is two thirds of the
   * gap between view and button height: view height 120 with a 400 by 80 button expands by 26 px,
   * giving endX 426/400 = 1.065 and endY 106/80 = 1.325, with a middle keyframe two thirds of the
   * way.
   */
  private AnimatorSet createRippleAnimation(RoundCornerImageView view, long delay, int initialWidth, int initialHeight) {
    AnimatorSet set = new AnimatorSet();
    int pixelsToExpand = (height - initialHeight) * 2 / 3;
    float endX = (initialWidth + pixelsToExpand) * 1f / initialWidth;
    float endY = (initialHeight + pixelsToExpand) * 1f / initialHeight;
    ObjectAnimator widthAnimator = ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 96),
        1f, 1 + (endX - 1) * 2 / 3, endX);
    ObjectAnimator heightAnimator = ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 9),
        1f, 1 + (endY - 1) * 2 / 3, endY);
    ObjectAnimator fadeAnimator = ObjectAnimator.ofFloat(view, Base64DecryptUtils.decrypt(new byte[]{}, 10),
        1f, .7f, 0f);
    widthAnimator.setRepeatCount(ValueAnimator.INFINITE);
    heightAnimator.setRepeatCount(ValueAnimator.INFINITE);
    fadeAnimator.setRepeatCount(ValueAnimator.INFINITE);
    set.setDuration(2000);
    set.setStartDelay(delay);
    set.play(widthAnimator).with(heightAnimator).with(fadeAnimator);
    return set;
  }

  public TextView getButtonView() {
    return buttonView;
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    try {
      for (AnimatorSet animator : animators) {
        animator.cancel();
      }
      // Because laidOut stays true, a later reattach does not rebuild these sets, so the view then
      // shows no animation.
      animators.clear();
    } catch (Exception e) {
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

    if (widthMode == MeasureSpec.EXACTLY) {
      width = widthSize;
    }
    if (heightMode == MeasureSpec.EXACTLY) {
      height = heightSize;
    }
    // The stored width and height are used, so a size fixed in an earlier pass still counts; both
    // must be positive.
    if (!laidOut && width > 0 && height > 0) {
      laidOut = true;
      // The button is two thirds of the height and at most five times as wide as it is tall,
      // capped at 80% of the width; 500 by 120 gives height 80 and width min(400, 400) = 400.
      int buttonHeight = height * 2 / 3;
      int buttonWidth = Math.min(buttonHeight * 5, width * 4 / 5);
      layoutViews(buttonWidth, buttonHeight);
    }
  }

  public void setButtonColor(int color) {
    Drawable circle = new ColorDrawable(color);
    buttonBackground.setImageDrawable(circle);
  }

  public void setRipplesColor(int tint) {
    Drawable ripple = new ColorDrawable(tint);
    // Both rings show one shared ColorDrawable instance.
    rippleOne.setImageDrawable(ripple);
    rippleTwo.setImageDrawable(ripple);
  }
}
