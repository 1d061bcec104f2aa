package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.view.View;
import android.widget.CheckBox;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatViewUtils;

/**
 * The hide dialog's confirm: the dialog goes and the float window is hidden; with the box ticked, the shake
 * consent dialog is asked first.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final FloatViewInitTask task;
    public final View mask;
    public final CheckBox checkBox;

    public ConfirmClickListener(FloatViewInitTask task, View mask, CheckBox checkBox) {
        this.task = task;
        this.mask = mask;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        FloatViewUtils.removeFromParent(mask);
        FloatViewUtils.removeFromParent(MiFloatManager.getDialogView(task.manager));
        final MiFloatManager manager = task.manager;
        if (checkBox.isChecked()) {
            manager.showShakeDialog(new MiFloatManager.DismissCallback() {
                @Override
                public void onResult() {
                    new HideFloatViewTask(manager).run();
                }
            });
        } else {
            new HideFloatViewTask(manager).run();
        }
    }
}
