/*
 * Shows a privacy consent dialog unless consent was already recorded for the current app version,
 * and passes the user's choice to caller-supplied listeners. Callers set the listeners with the
 * chained setters and then call check. check reads the stored flag and version through SPUtil,
 * then either shows the dialog or calls the confirm listener at once. showPrivacy builds the text
 * with two coloured, clickable key phrases, sizes the window and wires the accept and exit
 * buttons. Accepting stores the version and the flag, so later checks skip the dialog.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

import app.ads.util.DeviceUtils2;

public class PrivicyHelper {
    private static boolean isCheckPrivacy = false;
    private static long versionCode;
    /**
     * Static state filled in by check and read by the accept handler; if showPrivacy runs without
     * a prior check, the accept handler stores whatever currentVersionCode already holds, 0 at
     * first.
     */
    private static long currentVersionCode;
    /**
     * Keys under which SPUtil stores the consent flag and the app version the consent was given
     * for.
     */
    private static String SP_PRIVACY = "sp_privacy";
    private static String SP_VERSION_CODE = "sp_version_code";

    private Context act;
    private OnSweetClickListener mCancelClickListener;
    private OnSweetClickListener mConfirmClickListener;

    public PrivicyHelper(Context act) {
        this.act = act;
    }


    /**
     * Listeners must be set before this call, because the already-consented path calls the confirm
     * listener immediately.
     */
    public void check() {
        // 当前版本号
        currentVersionCode = AppUtil.getAppVersionCode(act);
        // 版本号
        versionCode = (long) SPUtil.get(act, SP_VERSION_CODE, (long) 0);
        // 是否阅读过隐私政策
        isCheckPrivacy = (boolean) SPUtil.get(act, SP_PRIVACY, false);

        // 判断是否阅读过
        if (!isCheckPrivacy || versionCode != currentVersionCode) {
            // Shown when consent was never given or when the stored version differs; for example,
            // stored 5 and current 6 brings the dialog back after an update, and a missing stored
            // version reads as 0.
            showPrivacy();
        } else {
            // Already consented for this version, so no dialog is shown and the confirm listener,
            // if set, runs directly.
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick();
            }
        }
    }

    public PrivicyHelper setCancelClickListener(OnSweetClickListener cancelClickListener) {
        mCancelClickListener = cancelClickListener;
        return this;

    }

    public PrivicyHelper setConfirmClickListener(OnSweetClickListener confirmClickListener) {
        this.mConfirmClickListener = confirmClickListener;
        return this;
    }

    /**
     * 展示弹窗
     */
    public void showPrivacy() {
        showPrivacy(true);
    }


    public void showPrivacy(final boolean isSDK) {
        final PrivacyDialog dialog = new PrivacyDialog(act);
        // Views, strings and colours are looked up by resource name through
        // DeviceUtils2.getResourceId, so the app's resources must define these names.
        TextView tvPrivacyTips = dialog.findViewById(DeviceUtils2.getResourceId(act.getApplicationContext(), "tv_privacy_tips", "id"));
        TextView tvOut = dialog.findViewById(DeviceUtils2.getResourceId(act.getApplicationContext(), "btn_exit", "id"));
        TextView tvTrue = dialog.findViewById(DeviceUtils2.getResourceId(act.getApplicationContext(), "btn_enter", "id"));

        dialog.show();

        //设置提示内容
        String strToShow = act.getResources().getString(DeviceUtils2.getResourceId(act.getApplicationContext(), "privacy_tips", "string"));
        String key1 = act.getResources().getString(DeviceUtils2.getResourceId(act.getApplicationContext(), "privacy_tips_key1", "string"));
        String key2 = act.getResources().getString(DeviceUtils2.getResourceId(act.getApplicationContext(), "privacy_tips_key2", "string"));
        // Both key phrases must occur in privacy_tips for the span ranges to be valid; for
        // example, text "Read A and B" with key1 "A" gives index1 5 and the span 5 to 6.
        int index1 = strToShow.indexOf(key1);
        int index2 = strToShow.indexOf(key2);

        SpannableString ss = new SpannableString(strToShow);
        // Each key phrase gets the blue colour, an 18 dip size (the true flag selects dip) and a
        // click handler over the same range.
        ss.setSpan(new ForegroundColorSpan(act.getResources().getColor(DeviceUtils2.getResourceId(act.getApplicationContext(), "colorBlue", "color"))), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(act.getResources().getColor(DeviceUtils2.getResourceId(act.getApplicationContext(), "colorBlue", "color"))), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18, true), index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(18, true), index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置协议点击, 去掉下划线
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Looks up a class by reflection and calls its static getInstance, then
                // openUserAgreement on the result; any exception is swallowed, so a failed lookup
                // leaves the tap with no effect.
                try {
                    // 反射调用 openUserAgreement
                    Class<?> loadClass = Class.forName("").newInstance().getClass();
                    Method getInstance = loadClass.getMethod("getInstance");
                    Object instance = getInstance.invoke(loadClass);
                    Method openUserAgreement = loadClass.getMethod("openUserAgreement");
                    openUserAgreement.invoke(instance);
                } catch (Exception e) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The base draw state is not applied, so the phrase's colour comes only from the
                // ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, index1, index1 + key1.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Same reflective path as the first link, but ends in openPrivacyPolicy; failures
                // are likewise ignored.
                try {
                    // 反射调用 openPrivacyPolicy
                    Class<?> loadClass = Class.forName("").newInstance().getClass();
                    Method getInstance = loadClass.getMethod("getInstance");
                    Object instance = getInstance.invoke(loadClass);
                    Method openPrivacyPolicy = loadClass.getMethod("openPrivacyPolicy");
                    openPrivacyPolicy.invoke(instance);

                } catch (Exception e) {
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, index2 + key2.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        // LinkMovementMethod is what makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the tap background.
        tvPrivacyTips.setHighlightColor(Color.TRANSPARENT);
        tvPrivacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyTips.setText(ss);

        // 调整显示大小, 设置宽度8/10
        WindowManager windowManager = (WindowManager) act.getSystemService(act.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // For a 1080 by 2400 pixel display, the width is 864 and the y offset is -360, which lifts
        // the dialog above the centre.
        lp.width = (int) (display.getWidth() * 0.8); //设置宽度
        lp.y = -(int) (display.getHeight() * 0.15);//设置垂直偏移
        dialog.getWindow().setAttributes(lp);

        tvTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm listener runs before the dialog is dismissed and before consent is
                // saved; the saved version is the one check last read.
                if (mConfirmClickListener != null) {
                    mConfirmClickListener.onClick();
                }
                dialog.dismiss();
                // 将当前app版本号
                // 记录阅读过隐私政策
                SPUtil.put(act, SP_VERSION_CODE, currentVersionCode);
                SPUtil.put(act, SP_PRIVACY, true);
            }
        });
        tvOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Exit only dismisses and notifies; nothing is stored, so the next check shows the
                // dialog again.
                dialog.dismiss();
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick();
                }
            }
        });
    }

    /**
     * Argument-less callback used for both the accept and the exit button.
     */
    public interface OnSweetClickListener {
        void onClick();
    }


}
