// Stand-in for the ad SDK's repackaged canvas helper (Lottie's Utils.saveLayerCompat).
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CanvasUtils {
    public static void saveLayerCompat(Canvas canvas, RectF bounds, Paint paint) {
        canvas.saveLayer(bounds, paint);
    }
}
