/*
 * Built with the update status and the dialog it belongs to, so each dialog's button reports that
 * dialog's own status.
 */
package app.sdk.lib.main.dialog.update;

import android.app.Dialog;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import app.analytics.umeng.UmengAnalytics;

/** The optional update's "later" button: closes the dialog and reports the choice. */
public class ReportClickListener implements View.OnClickListener {
    public final UpdateScreenTask task;
    public final int status;
    public final Dialog dialog;

    public ReportClickListener(UpdateScreenTask task, int status, Dialog dialog) {
        this.task = task;
        this.status = status;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissal comes before tracking, so the dialog has already closed even if the analytics
        // call throws.
        dialog.dismiss();
        Map<String, Object> params = new HashMap<>();
        // The int status is boxed into the map as the event's only parameter.
        params.put("status", status);
        UmengAnalytics.trackEvent("update_later", params);
    }
}
