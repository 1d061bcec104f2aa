/*
 * Builds a GroupLayer over two child models and draws it into a 50 x 50 bitmap in NATIVE mode,
 * checking draw order, the parent link, clipping to the group's size, opacity, bounds and hiding.
 */
package com.xiaomi.ad.mediation.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.bytedance.adsdk.lottie.d.d.tg;
import com.bytedance.adsdk.lottie.v;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupLayerTest {

    /**
     * Fills a new tg with an id, a size and a solid color; the group itself is given color 0.
     */
    private static tg layer(long id, float width, float height, int color) {
        tg model = new tg();
        model.id = id;
        model.width = width;
        model.height = height;
        model.solidColor = color;
        return model;
    }

    @Test
    public void groupDrawsItsLayersWithinItsBoundsAtItsOpacity() {
        CompositionModel composition = new CompositionModel();
        tg group = layer(1, 20, 20, 0);
        tg red = layer(2, 40, 40, Color.RED);
        tg blue = layer(3, 10, 10, Color.BLUE);
        blue.parentId = 2;
        composition.layers.add(red);
        composition.layers.add(blue);
        // the first model is the top layer
        GroupLayer layers = new GroupLayer(new v(composition), group, List.of(blue, red), composition);
        assertEquals(2, layers.layers.size());
        // Blue's parentId of 2 resolves to red's layer, so the first layer's parent is the second.
        assertSame(layers.layers.get(1), layers.layers.get(0).parentLayer);

        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        layers.draw(new Canvas(bitmap), new Matrix(), 128);
        // blue is on top where both are; red outside blue; nothing beyond the group's 20 x 20
        assertEquals(Color.BLUE, bitmap.getPixel(5, 5) | 0xFF000000);
        assertEquals(128, Color.alpha(bitmap.getPixel(5, 5)), 2);
        assertEquals(Color.RED, bitmap.getPixel(15, 15) | 0xFF000000);
        // (30, 30) lies inside red's 40 x 40 but outside the group's 20 x 20, so the clip leaves
        // it empty.
        assertEquals(0, bitmap.getPixel(30, 30));

        RectF bounds = new RectF();
        layers.getBounds(bounds, new Matrix(), true);
        // Bounds follow the largest child, 40 x 40, not the group's 20 x 20 clip.
        assertEquals(new RectF(0, 0, 40, 40), bounds);

        layers.setVisible(false);
        assertFalse(layers.layers.get(0).visible);
        Bitmap hidden = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        layers.draw(new Canvas(hidden), new Matrix(), 255);
        // setVisible reaches the child layers, and a hidden group draws nothing even at full
        // opacity.
        assertEquals(0, hidden.getPixel(5, 5));
    }
}
