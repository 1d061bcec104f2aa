/*
 * Draws a circular countdown: a filled disc, an arc that grows clockwise from the top as time
 * passes, and centered text showing the whole seconds left. Its look comes from six styled
 * attributes read once in the constructor, which initPaints turns into paints. setTimeLength sets
 * the total duration in milliseconds; startCountDown then starts a CountDownTimer that ticks every
 * 50 ms, updating the angle and text and requesting redraws. The listener hears onStart at the
 * beginning and onFinish2 once the arc is full, and starting again cancels the running timer.
 */
package com.ui.countdown;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import app.ads.util.LogUtils;

public class CountdownCircleView extends View {


	private static final float DEFAULT_STROKE_WIDTH = 5.0f;

	private static final int DEFAULT_STROKE_COLOR = 0xFF6ADBFE;

	private static final int DEFAULT_FILL_COLOR = 0x50555555;

	private static final float DEFAULT_TEXT_SIZE = 50.0f;

	private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;

	private static final String LOG_TAG = CountdownCircleView.class.getSimpleName();

	private Paint fillPaint;
	private Paint strokePaint;
	private TextPaint textPaint;
	private StaticLayout textLayout;

	private int fillColor;
	private int strokeColor;
	private String text;
	private float textSize;
	private int textColor;

	/**
	 * Arc extent in degrees, from 0 up to 360 when finished; it is drawn from -90 so it starts at
	 * twelve o'clock.
	 */
	private float sweepAngle;
	private float strokeWidth;


	private String defaultText = "";

	/**
	 * Total duration in milliseconds and the denominator of the arc fraction, so a value of 0
	 * would make the angle NaN or infinite.
	 */
	private long timeLength = 5 * 1000; //default 5 s
	/**
	 * Replaced on every start; cancelTimer and startCountDown cancel the current one.
	 */
	public CountDownTimer countDownTimer = null;

	private CountdownListener countDownListener;

	public CountdownCircleView(Context context) {
		this(context, null);
	}

	public CountdownCircleView(Context context, AttributeSet attrs) {

		super(context, attrs);
		sweepAngle = 0f;


		// The index arguments below follow this array's order: 0 fill color, 1 stroke color, 2
		// stroke width, 3 text, 4 text color and 5 text size.
		TypedArray typeArray = context.obtainStyledAttributes(attrs,
				new int[]{R.attr.rzi, R.attr.tsy,
						R.attr.g_g, R.attr.xnw,
						R.attr.b4h, R.attr.cv1});

		fillColor = typeArray.getColor(0, DEFAULT_FILL_COLOR);
		strokeWidth = typeArray.getDimension(2, DEFAULT_STROKE_WIDTH);
		strokeColor = typeArray.getColor(1, DEFAULT_STROKE_COLOR);
		text = typeArray.getString(3);
		if (text == null) {
			text = defaultText;
		}
		textSize = typeArray.getDimension(5, DEFAULT_TEXT_SIZE);
		textColor = typeArray.getColor(4, DEFAULT_TEXT_COLOR);
		// Recycled only after every value has been read, because the TypedArray must not be used
		// afterwards.
		typeArray.recycle();

		initPaints();

	}


	private void initPaints() {

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setDither(true);
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Paint.Style.FILL);


		textPaint = new TextPaint();
		textPaint.setAntiAlias(true);
		textPaint.setDither(true);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);


		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);
		strokePaint.setColor(strokeColor);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);

		// textLayout is built only here from the initial text, so later text changes do not resize
		// it, and onMeasure's fallback size reflects this text.
		int width = (int) textPaint.measureText(text);
		textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
	}

	@Override
	public void onDraw(Canvas canvas) {

		int totalWidth = getMeasuredWidth();
		int totalHeight = getMeasuredHeight();

		// The disc fills the shorter side, and the arc bounds are inset by half the stroke so the
		// whole stroke stays inside the view. For a 200x100 view with stroke 5, the disc has
		// radius 50 at (100,50) and the arc rectangle runs from (52.5,2.5) to (147.5,97.5).
		int smallestSize = Math.min(totalWidth, totalHeight);
		float center_x = totalWidth / 2;
		float center_y = totalHeight / 2;


		canvas.drawCircle((float) (totalWidth / 2), (float) (totalHeight / 2), (float) (smallestSize / 2), fillPaint);
		RectF rectF = null;
		if (totalWidth > totalHeight) {
			rectF = new RectF(center_x - smallestSize / 2 + strokeWidth / 2, strokeWidth / 2, center_x + smallestSize / 2 - strokeWidth / 2, totalHeight - strokeWidth / 2);
		} else {
			rectF = new RectF(strokeWidth / 2, center_y - smallestSize / 2 + strokeWidth / 2, totalWidth - strokeWidth / 2, center_y - strokeWidth / 2 + smallestSize / 2);
		}
		canvas.drawArc(rectF, (float) -90, sweepAngle, false, strokePaint);
		// Puts the baseline at the center minus the descent plus half the text size, which roughly
		// centers the text vertically.
		float baseline = center_y - (textPaint.descent());
		canvas.drawText(text, center_x, baseline + textPaint.getTextSize() / 2, textPaint);
		// The translate stays in effect afterwards and comes last, so the disc, arc and text drawn
		// above are unaffected.
		canvas.translate(center_x, center_y - textLayout.getHeight() / 2);
		textLayout.draw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Any mode other than EXACTLY falls back to the layout's size, without clamping to an
		// AT_MOST limit.
		int defaultWidth = textLayout.getWidth();
		int defaultHeight = textLayout.getHeight();
		setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : defaultWidth,
				heightMode == MeasureSpec.EXACTLY ? heightSize : defaultHeight);
	}

	public void setCountDownTimerListener(CountdownListener listener) {
		countDownListener = listener;
	}

	public void setEndText(String endText) {
		text = endText;
		// Shrinks the text to 35 only for one specific end text, and nothing restores the earlier
		// size.
		if (textPaint != null && !TextUtils.isEmpty(endText) && endText.equals(HexDecryptUtils.decrypt(new byte[]{}, 59))) {
			textPaint.setTextSize(35);
		}
		invalidate();
	}

	/**
	 * The value is in milliseconds, so 5000 sets a five-second duration and shows "5".
	 */
	public void setTimeLength(long endSeconds) {
		timeLength = endSeconds;
		text = String.valueOf(endSeconds / 1000);
		invalidate();
	}

	public void cancelTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * The timer runs for timeLength minus startMills. With 5000 and 2000 it runs for 3000 ms, and
	 * the first tick, near 3000 ms left, puts the arc at about 144 degrees.
	 */
	public void startCountDown(long startMills) {
		if (countDownListener != null) {
			countDownListener.onStart();
		}
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		if (startMills > 0) {
			sweepAngle = (((float) (timeLength - startMills) / (float) timeLength) * 360);
			text = String.valueOf((startMills) / 1000);
			if (text.equals(HexDecryptUtils.decrypt(new byte[]{}, 5)) && startMills / 50 > 0) {
				text = HexDecryptUtils.decrypt(new byte[]{}, 37);
			}
			invalidate();
		} else {
			// A non-positive start runs the full duration from an empty arc.
			startMills = 0;
			sweepAngle = 0;
		}
		LogUtils.warn(LOG_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 161) + timeLength + HexDecryptUtils.decrypt(new byte[]{}, 250) + startMills);
		countDownTimer = new CountDownTimer((timeLength - startMills), 50) {
			@Override
			public void onTick(long millisUntilFinished) {
				// With timeLength 5000 and 1250 ms left, the angle is 3750/5000*360 = 270, and the
				// text is "1" because seconds are truncated.
				sweepAngle = (((float) (timeLength - millisUntilFinished) / (float) timeLength) * 360);
				text = String.valueOf((millisUntilFinished) / 1000);
				if (text.equals(HexDecryptUtils.decrypt(new byte[]{}, 90)) && millisUntilFinished / 50 > 0) {
					text = HexDecryptUtils.decrypt(new byte[]{}, 229);
				}
				invalidate();
			}

			@Override
			public void onFinish() {
				// Forced to a full circle because the last tick can come before the end. The
				// listener is called after the redraw is requested.
				sweepAngle = 360;
				invalidate();
				if (countDownListener != null) {
					countDownListener.onFinish2();
				}
			}
		}.start();
	}

	/**
	 * onStart fires before any timer work, and onFinish2 fires only when a timer runs to
	 * completion, not when it is cancelled.
	 */
	public interface CountdownListener {
		public void onStart();

		public void onFinish2();
	}

}
