package com.dialog.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import app.ads.util.LogUtils;
import app.ads.util.SharedPrefsUtils;
import app.ui.DensityUtils;
import app.config.remote.AppConfigManager;

public class MessagePopupActivity extends Activity {
    public String message;
    public TextView messageView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        int orientation = AppConfigManager.getInstance().getScreenOrientation();
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.P && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 34));
        } else {
            setRequestedOrientation(orientation);
        }


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.horizontalMargin = 0;
        params.y = orientation == 0 ? 0 : getStatusBarHeight();
        if (orientation == 0) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.verticalMargin = 0;
        }
        window.setAttributes(params);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.qw3);

        findViewById(R.id.iqe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        message = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 143));
        messageView = (TextView) findViewById(R.id.mta);
        if (orientation == 0) {

            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 66));
            messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
            messageView.setGravity(Gravity.LEFT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtils.dpToPx(MessagePopupActivity.this, 10);
            layoutParams.rightMargin = DensityUtils.dpToPx(MessagePopupActivity.this, 10);
            layoutParams.topMargin = DensityUtils.dpToPx(MessagePopupActivity.this, 2);
            messageView.setLayoutParams(layoutParams);
        }
        messageView.setText(message);
        SharedPrefsUtils.putBoolean2(Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 90), true);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }


    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            int resourceId = this.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 120), HexDecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 167));
            if (resourceId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
            }
        } catch (Exception e) {
            statusBarHeight = DensityUtils.dpToPx(MessagePopupActivity.this, 30);
        }
        return statusBarHeight;
    }


}
