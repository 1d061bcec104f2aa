/*
 * Builds custom views and dialogs on the application context and checks their behaviour without a
 * device: a countdown circle run by the main looper clock, a text view that resizes its font to
 * fit, a ripple loading button sized from its measure, a dialog sized in dp, an outline text view,
 * and two dialogs whose layouts are not found. Tests that read pixels or text widths run in NATIVE
 * graphics mode so real drawing takes place.
 */
package com.ui.countdown;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvatia.RippleLoadingView;
import com.yh.tydzz.mi.R;

import android.view.Gravity;
import android.view.WindowManager;

import app.dialog2.CenteredDialog;
import app.ui.widget.AutoSizeTextView;

@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void countdownCallsBackAtStartAndEnd() {
        CountdownCircleView view = new CountdownCircleView(context);
        List<String> events = new ArrayList<>();
        view.setCountDownTimerListener(new CountdownCircleView.CountdownListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onFinish2() {
                events.add("finish");
            }
        });
        view.setTimeLength(3000);
        view.startCountDown(1000);
        // onStart fires inside startCountDown, before any looper time passes.
        assertEquals(List.of("start"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(List.of("start"), events);
        // With a length of 3000 and a start of 1000, finish comes after 1900 ms of looper time but
        // by 2100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("start", "finish"), events);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void autoSizeTextShrinksToTheWidthWithinItsLimits() {
        AutoSizeTextView view = new AutoSizeTextView(context);
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(200, 50));
        view.setmMinTextSize(10);
        view.setmMaxTextSize(40);
        view.setmMargin(0);
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText("a rather long line of text for a narrow box");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY));
        // The size is read after drawing; the text has to shrink below the 40 px start but not
        // under the 10 px minimum.
        view.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
        float shrunk = view.getTextSize();
        assertTrue(shrunk < 40);
        assertTrue(shrunk >= 10);

        view.setText("ok");
        // No measure comes before these draws, so drawing alone refits the text: short text grows
        // back, and 2000 characters stop at the minimum of 10.
        view.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
        assertTrue(view.getTextSize() >= shrunk);
        view.setText("x".repeat(2000));
        view.draw(new Canvas(Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888)));
        assertEquals(10f, view.getTextSize(), 0.01f);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void rippleButtonLaysOutItsCirclesAndDotsOnce() {
        RippleLoadingView view = new RippleLoadingView(context);
        view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        TextView button = view.getButtonView();
        assertEquals(R.id.a2k, button.getId());
        // 9dp of text: 18 pixels at twice the density
        assertEquals(18f, button.getTextSize(), 0.01f);
        // button 2/3 of the height, width the smaller of 5 heights and 4/5 of the width
        assertEquals(60, button.getLayoutParams().height);
        // Here 90 * 2 / 3 = 60, then min(5 * 60 = 300, 300 * 4 / 5 = 240) = 240; the first child
        // takes the same width.
        assertEquals(240, button.getLayoutParams().width);
        assertEquals(240, view.getChildAt(0).getLayoutParams().width);
        assertEquals(12, view.getChildAt(4).getLayoutParams().width);

        view.setButtonColor(Color.RED);
        // The color goes to the drawable of the third child, an ImageView.
        assertEquals(Color.RED, ((ColorDrawable) ((ImageView) view.getChildAt(2)).getDrawable()).getColor());
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(90, View.MeasureSpec.EXACTLY));
        // At 600 wide the rule would give min(300, 480) = 300, yet the width stays 240: sizes are
        // set on the first measure only.
        assertEquals(240, button.getLayoutParams().width);
    }

    @Test
    public void centeredDialogSizesItsWindowInDpAndKeepsLayoutConstants() {
        float density = context.getResources().getDisplayMetrics().density;
        CenteredDialog wrap = new CenteredDialog(context, 330f, -2f, android.R.layout.simple_list_item_1,
                android.R.style.Theme_Dialog);
        WindowManager.LayoutParams params = wrap.getWindow().getAttributes();
        // Positive sizes are dp rounded to pixels, e.g. (int) (330 * 1.5 + 0.5) = 495 at density
        // 1.5.
        assertEquals((int) (330 * density + 0.5f), params.width);
        // -2 is WRAP_CONTENT and is kept as is, not scaled by the density.
        assertEquals(-2, params.height);
        assertEquals(Gravity.CENTER, params.gravity);
        CenteredDialog fixed = new CenteredDialog(context, 100f, 50f, android.R.layout.simple_list_item_1,
                android.R.style.Theme_Dialog);
        assertEquals((int) (50 * density + 0.5f), fixed.getWindow().getAttributes().height);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void outlineTextDrawsABlackOutlineUnderItsText() {
        com.ui.outline.OutlineTextView view = new com.ui.outline.OutlineTextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText("W");
        view.measure(View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 80, 60);
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        boolean black = false;
        boolean white = false;
        // Every pixel is scanned; an exact match needs at least one fully opaque pure black and
        // one pure white pixel, not only blended edges.
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 60; y++) {
                int pixel = bitmap.getPixel(x, y);
                black |= pixel == Color.BLACK;
                white |= pixel == Color.WHITE;
            }
        }
        assertTrue(black && white);
    }

    @Test
    public void promptAndPopupDialogsStopAtTheirHiddenLayoutNames() {
        // SharedPrefsUtils keeps the first application's preferences for the whole run: start from none
        app.ads.util.SharedPrefsUtils.prefs.edit().clear().commit();
        // getIdentifier("") finds no layout: id 0, which both dialogs go on to inflate
        List<Runnable> dialogs = List.of(() -> new app.dialog.PromptDialog(context, 100, "service"),
                () -> new app.dialog.PopupDialog(context));
        for (Runnable dialog : dialogs) {
            try {
                dialog.run();
                // Reached only if a constructor returns without throwing.
                throw new AssertionError("built without its layout");
            } catch (android.content.res.Resources.NotFoundException expected) {
                // Resources writes the missing id in hex, so id 0 shows as 0x0.
                assertTrue(expected.getMessage().contains("0x0"));
            }
        }
    }
}
