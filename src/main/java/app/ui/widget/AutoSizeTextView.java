/*
 * Shrinks the text size at draw time so the whole text fits on one line within the measured width
 * minus a margin, keeping the size between a minimum and a maximum. The limits and margin start
 * from dp-based defaults and can be overridden by styled attributes. onMeasure must run before
 * onDraw because it stores the available width; until then that width is 0, so text with any width
 * is drawn at the minimum size.
 */
package app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import app.ui.DensityUtils;
import app.ads.util.LogUtils;

/**
 * 自动适应大小的TextView（每一个字符都在一行内）
 * 1，旋转屏幕会重新计算文字大小
 * 2，Margin确保字符不会紧挨着边界，设置的是左右两边的总和
 */
@SuppressLint("AppCompatCustomView")
public class AutoSizeTextView extends TextView {
    // 设置文字大小的最小值，最大值
    private float minTextSize = 4, maxTextSize = 10;
    // 计算文字大小的时候，左右两边总计的像素
    private float margin = 6;
    // 控件可用宽度
    private int availableWidth;

    /**
     * Chaining means readAttributes runs once per constructor level; each run restarts from the dp
     * defaults and reads the same attributes, so the repeats give the same values.
     */
    public AutoSizeTextView(Context context) {
        this(context, null);
        readAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        readAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The field initializers are always replaced here by values from DensityUtils.dpToPx.
        minTextSize = DensityUtils.dpToPx(context, 8.0F);
        maxTextSize = DensityUtils.dpToPx(context, 14.0F);
        margin = DensityUtils.dpToPx(context, 6.0F);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.jec
                    , R.attr.gx6
                    , R.attr.x4g});
            // Indices follow the order of the requested array: 0 is the margin, 1 the maximum, 2
            // the minimum; an absent attribute keeps the default.
            minTextSize = ta.getDimension(2, minTextSize);
            maxTextSize = ta.getDimension(1, maxTextSize);
            margin = ta.getDimension(0, margin);
            // The TypedArray is returned for reuse and must not be read after this.
            ta.recycle();
        }
    }

    /**
     * Sums per-character widths, each rounded up, so widths 5.2 and 5.2 give 12 rather than 10.4;
     * null or empty text gives 0.
     */
    public int measureTextWidth(Paint paint, String text) {
        int result = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int i = 0; i < len; i++) {
                result += (int) Math.ceil(widths[i]);
            }
        }
        return result;
    }

    public float getmMargin() {
        return margin;
    }

    public float getmMaxTextSize() {
        return maxTextSize;
    }

    public float getmMinTextSize() {
        return minTextSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float thisTextSize = getTextSize();
        float  textWidth = measureTextWidth(getPaint(), getText().toString());
        if (textWidth > availableWidth) {
            // Width scales linearly with size, so a 40px size whose text is 500px wide with 300px
            // available becomes 300 / (500 / 40) = 24px. The size is only lowered here, and
            // because it persists, later draws start from it.
            thisTextSize = availableWidth / (textWidth / thisTextSize);
        }
        // The minimum is applied before the maximum, so if the minimum exceeds the maximum, the
        // maximum wins.
        if (thisTextSize < minTextSize) thisTextSize = minTextSize;
        if (thisTextSize > maxTextSize) thisTextSize = maxTextSize;
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{},
                39), HexDecryptUtils.decrypt(new byte[]{},
                81) + thisTextSize);
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{},
                202), HexDecryptUtils.decrypt(new byte[]{},
                13) + maxTextSize);
        // Pixel unit matches the pixel values computed above.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, thisTextSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Spec size minus the total margin, truncated; 1080 with an 18px margin gives 1062. A zero
        // spec size gives a negative width, which drives the size to the minimum.
        availableWidth = (int) (width - margin);
    }

    /**
     * Setters only store the value; the margin takes effect at the next measure and the size
     * limits at the next draw.
     */
    public void setmMargin(float mMargin) {
        this.margin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.maxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.minTextSize = mMinTextSize;
    }
}
