/*
 * Clips drawing to a rounded rectangle the size of the view before ImageView draws, so the image's
 * corners are cut; a radius of 0 or below draws it unclipped.
 */
package com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** An ImageView whose corners are cut round to the radius it is given. */
public class RoundCornerImageView extends ImageView {
    private final Path clip = new Path();
    private float radius;

    public RoundCornerImageView(Context context) {
        super(context);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            // Cleared on every draw so the path holds only the current size's rectangle.
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
