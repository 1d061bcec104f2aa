/*
 * Draws a group of child animation layers as one layer. The constructor builds the children from
 * their models, attaches matte layers to the layers they mask, and links children to parents by
 * id. Visibility, drawing, bounds, progress and key-path lookups are then passed on to the
 * children, with the group's clip, alpha and progress remapping applied first.
 */
package com.xiaomi.ad.mediation.sdk;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.LongSparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;
import com.bytedance.component.sdk.annotation.FloatRange;

import java.util.ArrayList;
import java.util.List;

public class GroupLayer extends BaseLayer {
    /**
     * Holds the children that are drawn directly; a layer used as another layer's matte is
     * attached to that layer and not stored here.
     */
    public final List<BaseLayer> layers = new ArrayList<>();
    public final RectF layerBounds = new RectF();
    public final RectF clipBounds = new RectF();

    public final Paint paint = new Paint();
    public boolean clipToBounds = true;
    public BaseKeyframeAnimation<Float, Float> opacityAnimation;

    public GroupLayer(v lottieDrawable, tg layerModel,
               List<tg> layerModels, CompositionModel composition) {
        super(lottieDrawable, layerModel);
        TransformModel tm = layerModel.m();
        if (tm != null) {
            opacityAnimation = tm.getOpacity();
            addAnimation(opacityAnimation);
            opacityAnimation.addUpdateListener(this);
        } else {
            opacityAnimation = null;
        }

        LongSparseArray<BaseLayer> layerMap =
                new LongSparseArray<>(composition.getLayers().size());

        // a layer followed by a matte-type layer becomes that layer's matte
        BaseLayer mattedLayer = null;
        // Walks the models from last to first, so the layer built right after a matte-type layer
        // is the one listed just before it. For example, models A, B (ADD), C give layers B, C,
        // with A set as B's matte.
        for (int i = layerModels.size() - 1; i >= 0; i--) {
            tg lm = layerModels.get(i);
            BaseLayer layer = BaseLayer.create(this, lm, lottieDrawable, composition);

            if (layer == null) {
                continue;
            }
            layerMap.put(layer.getLayerModel().h(), layer);

            if (mattedLayer != null) {
                mattedLayer.setMatteLayer(layer);
                mattedLayer = null;
            } else {
                // Inserting at the front keeps layers in model order despite the reverse walk.
                layers.add(0, layer);
                switch (lm.v()) {
                    case ADD:
                    case INVERT:
                        mattedLayer = layer;
                        break;
                }
            }
        }
        // Runs only after every layer exists, because a parent may be built later than its child.
        // A parent id with no matching layer leaves the child unparented.
        for (int i = 0; i < layerMap.size(); i++) {
            BaseLayer layerView = layerMap.get(layerMap.keyAt(i));
            if (layerView == null) {
                continue;
            }
            BaseLayer parentLayer =
                    layerMap.get(layerView.getLayerModel().b());
            if (parentLayer != null) {
                layerView.setParentLayer(parentLayer);
            }
        }
    }

    @Override
    public void setVisible(boolean visibility) {
        super.setVisible(visibility);
        for (BaseLayer layer : layers) {
            layer.setVisible(visibility);
        }
    }

    public void setClipToBounds(boolean clipToBounds) {
        this.clipToBounds = clipToBounds;
    }

    @Override
    public void drawLayer(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
        TraceUtils.beginSection(Base64DecryptUtils.decrypt(new byte[]{}, 141));

        // Sets the group clip from the model's width and height, then maps it into canvas space
        // through the parent matrix.
        clipBounds.set(0, 0, layerModel.q(), layerModel.x());
        parentMatrix.mapRect(clipBounds);

        // Uses an offscreen layer carrying the parent alpha only when the drawable allows it,
        // there are at least two children and the alpha is below full.
        boolean isSaved = lottieDrawable.l()
            && layers.size() > 1 && parentAlpha != 255;
        if (isSaved) {
            paint.setAlpha(parentAlpha);
            CanvasUtils.saveLayerCompat(canvas, clipBounds, paint);
        } else {
            canvas.save();
        }

        // The saved layer already applies the alpha, so children draw fully opaque and the alpha
        // is not applied twice.
        if (isSaved) {
            parentAlpha = 255;
        }

        // Draws from last to first, so layers[0] is painted on top.
        for (int i = layers.size() - 1; i >= 0; i--) {
            boolean hasReplaceColorLayer = !clipToBounds &&
                    Base64DecryptUtils.decrypt(new byte[]{}, 30).equals(layerModel.r());
            boolean canDraw = true;
            if (!hasReplaceColorLayer && !clipBounds.isEmpty()) {
                // A false result means the clip became empty, and that child is skipped.
                canDraw = canvas.clipRect(clipBounds);
            }
            if (canDraw) {
                BaseLayer layer = layers.get(i);
                layer.draw(canvas, parentMatrix, parentAlpha);
            }
        }

        canvas.restore();
        TraceUtils.endSection(HexDecryptUtils.decrypt(new byte[]{}, 107));
    }

    @Override
    public void getBounds(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.getBounds(outBounds, parentMatrix, applyParents);
        for (int i = layers.size() - 1; i >= 0; i--) {
            // Resets the rectangle for each child so that one child does not reuse the previous
            // child's rectangle; RectF.union ignores empty rectangles.
            layerBounds.set(0, 0, 0, 0);
            layers.get(i).getBounds(layerBounds, boundsMatrix, true);
            outBounds.union(layerBounds);
        }
    }

    @Override
    public <T> void addValueCallback(T property, ValueCallback<T> callback) {
        super.addValueCallback(property, callback);
        // A null callback clears the callback on the current animation. Any other callback creates
        // a new callback-backed animation, which replaces opacityAnimation and has this layer
        // registered as its listener.
        if (property == LayerProperties.TIME_REMAP) {
            if (callback == null) {
                if (opacityAnimation != null) {
                    opacityAnimation.setValueCallback(null);
                }
            } else {
                opacityAnimation = new ValueCallbackAnimation<>((ValueCallback<Float>) callback);
                opacityAnimation.addUpdateListener(this);
                addAnimation(opacityAnimation);
            }
        }
    }

    @Override
    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
        super.setProgress(progress);
        if (opacityAnimation != null) {
            // Scales the animation value by f().i(), subtracts f().j(), and divides by w().b()
            // plus 0.01. For example, value 2, i() 30, j() 0 and b() 59.99 give 60 / 60 = 1.0.
            float frameDuration = lottieDrawable.w().b() + 0.01f;
            float startFrame = layerModel.f().j();
            progress = (opacityAnimation.getValue() * layerModel.f().i() -
                    startFrame) / frameDuration;
        }
        if (opacityAnimation == null) {
            progress -= layerModel.d();
        }
        // Divides by a() unless a() is zero or r() matches the decoded value; using 1 then avoids
        // division by zero. For example, progress 0.5 with no animation, d() 0.1 and a() 2 gives
        // 0.2.
        progress /= layerModel.a() != 0 && !HexDecryptUtils.decrypt(new byte[]{}, 129).equals(layerModel.r()) ? layerModel
                .a() : 1;
        for (int i = layers.size() - 1; i >= 0; i--) {
            layers.get(i).setProgress(progress);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth,
                               List<KeyPath> accumulator, KeyPath currentPartialKeyPath) {
        for (int i = 0; i < layers.size(); i++) {
            layers.get(i).resolveLayerKeyPath(keyPath, depth, accumulator, currentPartialKeyPath);
        }
    }
}
