package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A full-screen window is not resized when the soft keyboard opens (Android issue 54971): this watches the
 * visible part of the activity's content to tell when the keyboard shows or hides, and how high it is.
 */
public class AndroidBug54971Workaround {
    public interface KeyboardVisibilityListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }

    private final View content;
    private final KeyboardVisibilityListener listener;
    private int keyboardHeight;

    private AndroidBug54971Workaround(Activity activity, KeyboardVisibilityListener listener) {
        this.content = activity.findViewById(android.R.id.content);
        this.listener = listener;
    }

    public static void assistActivity(Activity activity, KeyboardVisibilityListener listener) {
        final AndroidBug54971Workaround workaround = new AndroidBug54971Workaround(activity, listener);
        workaround.content.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        workaround.onLayout();
                    }
                });
    }

    private void onLayout() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        int screenHeight = content.getRootView().getHeight();
        int hidden = screenHeight - visible.bottom;
        // less than a quarter of the screen is a system bar, not a keyboard
        int height = hidden > screenHeight / 4 ? hidden : 0;
        if (height == keyboardHeight) {
            return;
        }
        keyboardHeight = height;
        if (height > 0) {
            listener.onKeyboardShown(height);
        } else {
            listener.onKeyboardHidden(height);
        }
    }
}
