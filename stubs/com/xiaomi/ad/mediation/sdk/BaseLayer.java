// Stand-in for the ad SDK's repackaged animation layer base (Lottie's BaseLayer): a layer of a model, drawn at the
// alpha it is given when visible, with its animations, matte and parent; create() makes the layer for a model
// (here every model is a solid rectangle of its colour and size).
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLayer implements BaseKeyframeAnimation.AnimationListener {
    public final v lottieDrawable;
    public final tg layerModel;
    public final Matrix boundsMatrix = new Matrix();
    public final List<BaseKeyframeAnimation<?, ?>> animations = new ArrayList<>();
    public BaseLayer matteLayer;
    public BaseLayer parentLayer;
    public boolean visible = true;
    public float progress;

    public BaseLayer(v lottieDrawable, tg layerModel) {
        this.lottieDrawable = lottieDrawable;
        this.layerModel = layerModel;
    }

    public static BaseLayer create(BaseLayer group, tg model, v drawable, CompositionModel composition) {
        return new SolidLayer(drawable, model);
    }

    public void addAnimation(BaseKeyframeAnimation<?, ?> animation) {
        if (animation != null) {
            animations.add(animation);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        if (visible) {
            drawLayer(canvas, parentMatrix, parentAlpha);
        }
    }

    public abstract void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha);

    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        outBounds.set(0, 0, layerModel.q(), layerModel.x());
        parentMatrix.mapRect(outBounds);
        boundsMatrix.set(parentMatrix);
    }

    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
    }

    public void setProgress(float progress) {
        this.progress = progress;
        for (BaseKeyframeAnimation<?, ?> animation : animations) {
            animation.setProgress(progress);
        }
    }

    public void resolveKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
    }

    /** Adds this layer's path when the key path names it at that depth, then looks further down. */
    public void resolveLayerKeyPath(KeyPath keyPath, int depth, List<KeyPath> accumulator,
            KeyPath currentPartialKeyPath) {
        if (depth < keyPath.keys.size() && keyPath.keys.get(depth).equals(layerModel.r())) {
            KeyPath path = new KeyPath(currentPartialKeyPath.keys.toArray(new String[0]));
            path.keys.add(layerModel.r());
            accumulator.add(path);
            resolveKeyPath(keyPath, depth + 1, accumulator, path);
        }
    }

    public tg getLayerModel() {
        return layerModel;
    }

    public void setMatteLayer(BaseLayer matteLayer) {
        this.matteLayer = matteLayer;
    }

    public void setParentLayer(BaseLayer parentLayer) {
        this.parentLayer = parentLayer;
    }

    @Override
    public void onValueChanged() {
    }

    /** A rectangle of the model's colour and size. */
    public static class SolidLayer extends BaseLayer {
        public final Paint paint = new Paint();

        public SolidLayer(v lottieDrawable, tg layerModel) {
            super(lottieDrawable, layerModel);
        }

        @Override
        public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
            RectF rect = new RectF(0, 0, layerModel.q(), layerModel.x());
            parentMatrix.mapRect(rect);
            paint.setColor(layerModel.solidColor);
            paint.setAlpha(Color.alpha(layerModel.solidColor) * parentAlpha / 255);
            canvas.drawRect(rect, paint);
        }
    }
}
