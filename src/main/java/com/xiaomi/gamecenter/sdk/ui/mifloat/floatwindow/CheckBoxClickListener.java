package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.log.Logger;

/** The hide dialog's "bring it back with a shake" box: its answer is read when the hide is confirmed. */
public class CheckBoxClickListener implements View.OnClickListener {
    public final FloatViewInitTask task;

    public CheckBoxClickListener(FloatViewInitTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        Logger.d(MiFloatManager.getTag(), "shake to show: " + ((CheckBox) v).isChecked());
    }
}
