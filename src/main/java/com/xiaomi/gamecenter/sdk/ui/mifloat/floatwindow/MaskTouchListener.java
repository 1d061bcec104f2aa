package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.MotionEvent;
import android.view.View;

/** The mask under the hide dialog keeps touches from the game. */
public class MaskTouchListener implements View.OnTouchListener {
    public final FloatViewInitTask task;

    public MaskTouchListener(FloatViewInitTask task) {
        this.task = task;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
