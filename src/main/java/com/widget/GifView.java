/*
 * Plays an android.graphics.Movie inside a custom View that keeps redrawing itself. onMeasure
 * picks a separate scale for each axis so the movie fills the measured size, onLayout centres the
 * scaled movie, and onDraw picks the frame from elapsed uptime and draws it through those scales.
 * movie, paint and playing are public fields set from outside, and paint must be non-null whenever
 * a movie is drawn.
 */
package com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView
extends View {
    public float offsetX;
    public float offsetY;
    public Movie movie;
    public int movieWidth;
    public int movieHeight;
    /**
     * Uptime of the first frame drawn while playing; zero means timing has not started, so the
     * next draw restarts it.
     */
    public long movieStartTime;
    public boolean playing;
    public float scaleX;
    public float scaleY;
    public Paint paint;

    public GifView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.playing) {
            long l = SystemClock.uptimeMillis();
            if (this.movieStartTime == 0L) {
                this.movieStartTime = l;
            }
            if (this.movie != null) {
                int n;
                this.paint.setAntiAlias(true);
                int n2 = n = this.movie.duration();
                if (n == 0) {
                    n2 = 1000;
                }
                // The frame time wraps modulo the duration, and a zero-length movie uses 1000 ms.
                // For example, a start of 5000, now 7300 and a duration of 1000 give frame 300.
                n = (int)((l - this.movieStartTime) % ((long)n2));
                this.movie.setTime(n);
                // From API 21 the overload without save flags is used; older versions use the
                // overload that takes a flags argument.
                if (Build.VERSION.SDK_INT >= 21) {
                    canvas.saveLayer(0.0f, 0.0f, (float)this.getWidth(), (float)this.getHeight(), this.paint);
                } else {
                    canvas.saveLayer(0.0f, 0.0f, (float)this.getWidth(), (float)this.getHeight(), this.paint, 31);
                }
                canvas.scale(this.scaleX, this.scaleY);
                // The offsets are in view pixels, so dividing by the scale cancels canvas.scale
                // and places the movie at the centred position.
                this.movie.draw(canvas, this.offsetX / this.scaleX, this.offsetY / this.scaleY);
                canvas.restore();
                // Invalidating after each frame keeps the animation going for as long as playing
                // stays true.
                this.invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean bl, int n, int n2, int n3, int n4) {
        super.onLayout(bl, n, n2, n3, n4);
        // The offsets are half the space left over on each axis, which is zero when the movie was
        // scaled to fill that axis.
        this.offsetX = (float)(this.getWidth() - this.movieWidth) / 2.0f;
        this.offsetY = (float)(this.getHeight() - this.movieHeight) / 2.0f;
    }

    @Override
    public void onMeasure(int n, int n2) {
        int n5;
        if (this.movie != null) {
            float f;
            int n3 = this.movie.width();
            int n4 = this.movie.height();
            n5 = MeasureSpec.getMode(n);
            float f2 = 1.0f;
            // Mode 0 is MeasureSpec.UNSPECIFIED, where the axis keeps a scale of 1. Otherwise the
            // scale is the spec size divided by the movie size, so 300 px for a 150 px wide movie
            // gives 2.
            if (n5 != 0) {
                n5 = MeasureSpec.getSize(n);
                f = (float)n5 / (float)n3;
            } else {
                f = 1.0f;
            }
            if ((n = MeasureSpec.getMode(n2)) != 0) {
                n = MeasureSpec.getSize(n2);
                f2 = (float)n / (float)n4;
            }
            this.scaleX = f;
            this.scaleY = f2;
            // The scaled sizes are truncated to ints and become both the measured size and the
            // basis for centring in onLayout.
            this.movieWidth = (int)((float)n3 * f);
            this.movieHeight = (int)((float)n4 * f2);
            n5 = this.movieWidth;
            n = this.movieHeight;
        } else {
            // With no movie, the view falls back to its suggested minimum size and leaves the
            // scales unchanged.
            n5 = this.getSuggestedMinimumWidth();
            n = this.getSuggestedMinimumHeight();
        }
        this.setMeasuredDimension(n5, n);
    }
}
