/*
 * Runs as a WorkManager job that posts a call to show a non-cancelable dialog, and tapping the
 * dialog's button ends the process. doWork only logs, hands the dialog call to ThreadUtils.post3
 * and reports success right away. The dialog therefore appears after the job has already finished.
 * showExitDialog attaches the dialog to MainController's latest activity. The context passed in,
 * which is the top activity, supplies the layout inflater, the text and the screen width.
 */
package app.worker;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;
import app.bootstrap.MainController;

/**
 * workmanager强制退出任务
 */
    public class ForceExitWorker extends Worker {

        public ForceExitWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
            HexDecryptUtils.decrypt(new byte[]{

            }, 100);
        }

        @NonNull
        @Override
        public Result doWork() {
            // 在后台执行任务
            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{

            }, 65), Base64DecryptUtils.decrypt(new byte[]{

            }, 185));
            ThreadUtils.post3(new Runnable() {
              @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
              @Override
              public void run() {
                launchDialog(ForceExitWorker.this, MainController.getInstance2().getTopActivity());
              }
            });
            // Success is returned before the posted runnable runs, so a missing activity never
            // makes the job fail.
            return Result.success();
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        public final void showExitDialog(Context context) {
            Activity activity = MainController.getInstance2().getLatestActivity();
            // Returns without a dialog when there is no activity or when it is finishing or
            // destroyed. isDestroyed needs API 17, which is why the annotation is there.
            if (activity == null || activity.isFinishing() || activity.isDestroyed())
                return;
            Dialog dialog = new Dialog(activity, R.style.d9f);
            View view = LayoutInflater.from(context).inflate(R.layout.pd1, null);
            ((TextView) view.findViewById(R.id.qqr)).setText(context.getString(R.string.q6a));
            view.findViewById(R.id.o7p).setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // System.exit(0) runs right after the animation starts, which terminates the
                // process.
                ObjectAnimator.ofFloat(v, View.ALPHA, 0.0f, 1.0f, 300f).start();
                System.exit(0);
              }
            });
            dialog.setContentView(view);
            // Turning off both back-press and outside-tap cancelling leaves the button as the only
            // way to close the dialog.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            // The attributes are read after show and then written back, so the width override
            // applies to the displayed window. For example, on a 1080-pixel-wide screen the width
            // becomes 864.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

            //宽度为屏幕宽度的80%，高度为WRAP_CONTENT
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(params);
        }

        /**
         * Static bridge that the runnable in doWork uses to call showExitDialog on the given
         * worker.
         */
        public static void launchDialog(ForceExitWorker forceExitWorker, Context topActivity) {
            forceExitWorker.showExitDialog(topActivity);
        }
    }
