/*
 * Shows an app-update prompt on the UI or defers to a progress task, depending on how it was
 * constructed. With showDialog set, it reads the update info from the UpdateManager and parses its
 * status. Status 0 only records the dialog as dismissed. Otherwise a layout found by resource
 * lookup is handed to UpdateManager.showImageDialog, or a built-in dialog is created. That dialog
 * checks for a previously saved download file, sets the holder's ready flag and the button labels
 * from that check, and attaches status-specific click listeners. When showDialog is false, a
 * ProgressRunnable is posted after a delay instead.
 */
package app.sdk.lib.main.dialog.update;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.analytics.umeng.UmengAnalytics;
import app.ui.DensityUtils;
import app.ads.util.SharedPrefsUtils;
import app.ads.util.ThreadUtils;
import app.config.remote.AppConfigManager;

public class UpdateScreenTask implements Runnable {
    /**
     * Source of the update info, read through the static UpdateManager.getUpdateInfo on each use
     * rather than kept in a local.
     */
    public final UpdateManager outer;
    /**
     * Chooses between building the update dialog now and scheduling a delayed ProgressRunnable.
     */
    public final boolean showDialog;
    public final Activity activity;
    /**
     * Per-download state: supplies the save path used as the preference key, and has its ready
     * flag set here to record whether a finished file already exists.
     */
    public final UpdateDownload holder;

    public UpdateScreenTask(UpdateManager outer, boolean showDialog, Activity activity, UpdateDownload holder)
    {
        this.outer = outer;
        this.showDialog = showDialog;
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void run()
    {
        if (showDialog) {
            // Both null checks must pass before parsing; a status string that is not a plain
            // integer makes Integer.parseInt throw NumberFormatException out of run.
            if (UpdateManager.getUpdateInfo(outer) == null)
                return;
            if (UpdateManager.getUpdateInfo(outer).getStatus() == null)
                return;

            int updateStatus = Integer.parseInt(UpdateManager.getUpdateInfo(outer).getStatus());
            // Status 0 shows nothing but still records the dialog as dismissed, the same flag the
            // dismiss listener at the end sets.
            if (updateStatus == 0) {
                AppConfigManager.getInstance().setDialogDismissed(true);
                return;
            }
            ImageView iconView;
            TextView titleView;
            TextView descView;
            TextView leftButton;
            TextView rightButton;
            ProgressBar progressBar;
            Resources resources = activity.getResources();
            String pkgName = activity.getPackageName();
            // a layout provided by the host app takes precedence over the built-in dialog
            int id = resources.getIdentifier(HexDecryptUtils
                    .decrypt(new byte[]{}, 26), Base64DecryptUtils
                    .decrypt(new byte[]{}, 75), pkgName);
            // getIdentifier returns 0 when no such resource exists in the package, so only a
            // positive id selects the alternate dialog.
            if (id > 0) {
                UpdateManager.showImageDialog(outer, activity, id, holder, updateStatus);
            } else {
                LinearLayout contentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.xnl, null);
                iconView = contentView.findViewById(R.id.ypl);
                titleView = contentView.findViewById(R.id.tv_tittle);
                descView = contentView.findViewById(R.id.tv_desc);
                leftButton = contentView.findViewById(R.id.tv_left_btn);
                rightButton = contentView.findViewById(R.id.tv_right_btn);
                progressBar = contentView.findViewById(R.id.tv_bar);
                Dialog updateDialog = new Dialog(activity, R.style.qbt);
                // Feature 1 is Window.FEATURE_NO_TITLE; it must be requested before setContentView
                // below, or Android throws.
                updateDialog.requestWindowFeature(1);
                // Not cancelable, so the back key cannot close it; closing is left to code that
                // holds the dialog.
                updateDialog.setCancelable(false);
                // Target width is 300dp converted to pixels; if that exceeds the display, for
                // example 900px on a 720px-wide screen, the check below lowers it to 720 * 9 / 10
                // = 648px.
                int width = DensityUtils.dpToPx(activity, 300.0F);
                Window window = updateDialog.getWindow();
                if (window != null) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    updateDialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    int displayWidth = metrics.widthPixels;
                    // narrow screens get 90% of their width
                    if (width > displayWidth) {
                        width = displayWidth * 9 / 10;
                    }
                }

                // The content view gets the computed width, wraps its height, and is centered in
                // the window.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                updateDialog.setContentView(contentView, layoutParams);
                PackageManager packageManager = activity.getPackageManager();
                ApplicationInfo applicationInfo = activity.getApplicationInfo();
                Drawable drawable = packageManager.getApplicationIcon(applicationInfo);
                iconView.setImageDrawable(drawable);
                titleView.setText(Base64DecryptUtils.decrypt(new byte[]{}, 230));
                // Lets a long update message be scrolled inside the text view.
                descView.setMovementMethod(ScrollingMovementMethod.getInstance());
                descView.setText(UpdateManager.getUpdateInfo(outer).getMessage());
                // Only statuses 1 and 2 get buttons; any other value returns here after the dialog
                // is built but before it is tracked, shown or given a dismiss listener.
                if (updateStatus != 2) {
                    if (updateStatus != 1) {
                        return;
                    }
                    TextView tv_left_btn;
                    String savePath = holder.getSavePath();
                    // The value stored under the save-path key is a file path; the empty default
                    // and a path whose file no longer exists both count as no finished download.
                    String savedFileName = SharedPrefsUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 125), savePath, "");
                    if (!(TextUtils.isEmpty(savedFileName) || !new File(savedFileName).exists())) {
                        // An existing file marks the download ready, fills the bar, and stores the
                        // path as the button tag so it travels with the view into the listener
                        // below.
                        holder.setReady(true);
                        leftButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 54));
                        leftButton.setTag(savedFileName);
                        progressBar.setProgress(100);
                    } else if (holder.isRetry()) {
                        holder.setReady(false);
                        tv_left_btn = leftButton;
                        tv_left_btn.setText(HexDecryptUtils.decrypt(new byte[]{}, 25));
                    } else {
                        holder.setReady(false);
                        tv_left_btn = leftButton;
                        tv_left_btn.setText(Base64DecryptUtils.decrypt(new byte[]{}, 86));
                    }

                    // Status 1 listeners get this task, the views and the status but not the
                    // dialog, unlike the status 2 branch.
                    leftButton.setOnClickListener(new SecondaryClickListener(this, leftButton, titleView, progressBar, updateStatus));
                    rightButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 194));
                    rightButton.setOnClickListener(new ExitClickListener(this, updateStatus));
                } else {
                    // Status 2 repeats the same saved-file check and labelling, but both of its
                    // listeners also receive the dialog.
                    String savePath = holder.getSavePath();
                    String savedFileName = SharedPrefsUtils.getString(Base64DecryptUtils.decrypt(new byte[]{}, 200), savePath,
                            "");
                    if (TextUtils.isEmpty(savedFileName) || !new File(savedFileName).exists()) {
                        leftButton.setText((holder.isRetry()) ? HexDecryptUtils.decrypt(new byte[]{}, 161) :
                                Base64DecryptUtils.decrypt(new byte[]{}, 150));
                        holder.setReady(false);
                    } else {
                        progressBar.setProgress(100);
                        leftButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 95));
                        holder.setReady(true);
                        leftButton.setTag(savedFileName);
                    }
                    leftButton.setOnClickListener(new ActionClickListener(this, updateDialog, leftButton, progressBar, updateStatus));
                    rightButton.setText(Base64DecryptUtils.decrypt(new byte[]{}, 187));
                    rightButton.setOnClickListener(new ReportClickListener(this, updateStatus, updateDialog));
                }

                Map<String, Object> params = new HashMap<>();
                // One analytics event per shown dialog, carrying the status as its only parameter,
                // sent just before show.
                params.put(HexDecryptUtils.decrypt(new byte[]{}, 169), updateStatus);
                UmengAnalytics.trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 29), params);
                updateDialog.show();
                // Registered after show, it still runs on any later dismissal and sets the same
                // flag as status 0.
                updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AppConfigManager.getInstance().setDialogDismissed(true);
                    }
                });
            }
        } else {
            // showDialog = false
            ThreadUtils.postDelayed2(new ProgressRunnable(this), 2000L);
        }
    }
}
