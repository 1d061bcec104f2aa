package com.telvobex.activity;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.base.IInApp;
import com.yh.tydzz.mi.R;

import java.lang.reflect.Method;
import java.util.HashMap;

import ad.sdk.core.adapter.ActivityEventHandler;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdManager;
import ad.adapter.base.AdRequest;
import ad.AdData;
import app.pagecache.ResourceCache;

/**
 * 透明activity
 *
 */

public class TransparentActivity extends Activity implements IInApp {
    public boolean firstResume = true;
    public AdManager.AdCallback adCallback;





    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apj);

        Intent intent = getIntent();
        if (intent != null) {
            String params = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{}, 18));
            HashMap<String, String> launchParams = ResourceCache.parseJsonMap(params);
            if (launchParams == null) {
                finish();
                return;
            }
            int type = Integer.parseInt(launchParams.get(Base64DecryptUtils.decrypt(new byte[]{}, 24)));
            ActivityEventHandler.getManager().onAdLoad(params);
            AdManager.sharedInstance().addCallback(adCallback = new AdManager.AdCallback() {
                @Override
                public void onClicked(AdCallback info) {

                }

                @Override
                public void onStatusChanged(AdCallback info, int status) {
                    if (status == AdCallback.STATUS_FINISHED && info.getViewType() == type) {
                        finish();
                    }
                }

                @Override
                public void onOpenResult(AdCallback info, AdData holder, AdRequest request) {
                    if(holder == AdData.NO_MATERIAL)
                        finish();
                }


                @Override
                public void onNativeLoaded(AdCallback info) {
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        AdManager.sharedInstance().removeCallback(adCallback);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            makeTransparent(this);
        } else {
            firstResume = false;
        }
    }

    /**
     * 将activity转化为透明
     */
    public final void makeTransparent(Activity activity) {
        try {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.getWindow().getDecorView().setBackground(null);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        Object options = null;
        try {
            Method getActivityOptions = Activity.class.getDeclaredMethod(Base64DecryptUtils.decrypt(new byte[]{}, 52));
            getActivityOptions.setAccessible(true);
            options = getActivityOptions.invoke(activity);
            Class<?> translucentConversionListenerClazz = null;
            Class<?>[] classes = Activity.class.getDeclaredClasses();
            for (Class<?> clazz : classes) {
                if (clazz.getSimpleName().contains(HexDecryptUtils.decrypt(new byte[]{}, 74))) {
                    translucentConversionListenerClazz = clazz;
                }
            }
            Method convertToTranslucent = Activity.class.getDeclaredMethod(HexDecryptUtils.decrypt(new byte[]{}, 203), translucentConversionListenerClazz, ActivityOptions.class);
            convertToTranslucent.setAccessible(true);
            convertToTranslucent.invoke(activity, null, options);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }


}
