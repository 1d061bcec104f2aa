/*
 * Shows a centered, full-width confirmation window that closes only when its confirm view is
 * clicked, while back presses are ignored.
 */
package com.syvifen;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.yh.tydzz.mi.R;

import app.config.remote.AppConfigManager;

public class VivoAuthDialog extends FragmentActivity implements View.OnClickListener {


    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Orientation from AppConfigManager is requested on every API level except Android 8.0
        // (API 26). Fullscreen is applied before super.onCreate.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(AppConfigManager.getInstance().getScreenOrientation());
        }
        AppConfigManager.getInstance().applyFullscreen(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vivo_auth_dialog);
        initListener();
        // Size and gravity are set after the content view, giving full width, content height and a
        // centered window.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    private void initListener() {
        findViewById(R.id.vivo_auth_confirm).setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {


        // Returning false leaves touches that reach the activity unconsumed.
        return false;
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.vivo_auth_confirm) {
            finish();
        }
    }
}
