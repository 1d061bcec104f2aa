package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/** The hide dialog's cancel: the dialog goes and the float window stays as it was. */
public class CancelClickListener implements View.OnClickListener {
    public final FloatViewInitTask task;
    public final View mask;

    public CancelClickListener(FloatViewInitTask task, View mask) {
        this.task = task;
        this.mask = mask;
    }

    @Override
    public void onClick(View v) {
        FloatViewUtils.removeFromParent(mask);
        FloatViewUtils.removeFromParent(MiFloatManager.getDialogView(task.manager));
        MiFloatManager.prepareShow(task.manager);
        MiFloatManager.updateFloatLayout(task.manager);
    }
}
