/*
 * Draws text with a black outline by keeping a second TextView, built from the same context and
 * attributes, whose paint strokes instead of fills. Measuring copies this view's text into it, and
 * layout gives it the same bounds. onDraw paints it before the normal fill, so the fill sits on
 * top of the stroke.
 */
package com.ui.outline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class OutlineTextView extends TextView {
    private TextView outlineView;

    public OutlineTextView(Context context) {
        super(context);
        outlineView = new TextView(context);
        init();
    }

    public OutlineTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        outlineView = new TextView(context, attributeSet);
        init();
    }

    public OutlineTextView(Context context, AttributeSet attributeSet, int txtView) {
        super(context, attributeSet, txtView);
        outlineView = new TextView(context, attributeSet, txtView);
        init();
    }

    public void init() {
        TextPaint paint = outlineView.getPaint();
        paint.setStrokeWidth(2.0f);
        paint.setStyle(Paint.Style.STROKE);
        outlineView.setTextColor(Color.BLACK);
        // Gravity is copied once here; later gravity changes on this view are not mirrored to the
        // outline.
        outlineView.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Order matters: drawing the outline after super would cover the filled glyphs with the
        // stroke.
        this.outlineView.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        // The outline receives the same coordinates passed to this view, so the two overlap
        // exactly.
        this.outlineView.layout(i, i2, i3, i4);
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        CharSequence text = this.outlineView.getText();
        // Text is synced only during measure, and a change schedules a redraw so the outline
        // matches.
        if (text == null || !text.equals(getText())) {
            this.outlineView.setText(getText());
            postInvalidate();
        }
        this.outlineView.measure(i, i2);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);
        this.outlineView.setLayoutParams(layoutParams);
    }
}
