/*
 * Shows a consent screen for the user agreement and privacy policies and passes the user's choice
 * to ProtocolConsent. onCreate loads AppConfigManager settings, builds a text with clickable links
 * into ConfigHolder, tags the close, agree and disagree buttons 1, 2 and 3, and sends these three
 * buttons and the age tip image to onClick. onClick maps each tag, together with the agreement
 * type from getAgreementFlag, to one of three paths: closeDialog, the agree path, or
 * showCancelDialog, which lays a confirm dialog over the hidden main layout. The exits save
 * through ProtocolConsent, call its callback if one is set, and finish the activity, while the
 * back key is consumed in onKeyDown.
 */
package com.lannelor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import app.ad.ProtocolConsent;
import app.dialog2.CenteredDialog;
import app.ads.util.DeviceUtils2;
import app.ads.util.LogUtils;
import app.api.client.ConfigHolder;
import app.config.remote.AppConfigManager;
import app.bootstrap.StatsReporter;

public class ProtocolDialogActivity extends FragmentActivity implements View.OnClickListener {
    private final String TAG = HexDecryptUtils.decrypt(new byte[]{}, 118);
    /**
     * Built anew by each showCancelDialog call; its own button listeners read this field to cancel
     * it, which works because show() is only called after the assignment.
     */
    private Dialog cancelDialog;
    /**
     * Main layout container found in onCreate; showCancelDialog makes it INVISIBLE while the
     * confirm dialog is up and two of that dialog's listeners make it VISIBLE again, so it must be
     * set before any click can arrive.
     */
    private View rootView = null;
    private Button closeBtn;
    private Button nagativeBtn;
    private Button positiveBtn;
    private ImageView ageAppropriateTips;

    /**
     * Display mode from AppConfigManager, set in onCreate; it picks the age tip image (1, 2, 3,
     * otherwise hidden) and is passed to getStatusText when that image is tapped. The locals named
     * flag in onClick and onCreate shadow it and leave it unchanged.
     */
    public int flag = 0;
    /**
     * Read from the launching intent with default 0 and passed to every ConfigHolder open call
     * made by the link spans.
     */
    public int companyIndex = 0;

    /**
     * 关闭界面
     */
    private void closeDialog() {
        // Refusal exit: persists through save() and notifies onClose, whereas the agree paths call
        // saveAgreement and onAgree instead.
        ProtocolConsent.getInstance(this).save();

        if (null != ProtocolConsent.getInstance(this).callback) {
            ProtocolConsent.getInstance(this).callback.onClose();
        }
        finish();
    }

    /**
     * 创建自定义弹窗
     */
    private Dialog createMyDialog(final Context context, String title, String btnLeft, String btnMiddle, View.OnClickListener leftClick, View.OnClickListener middleClick, View.OnClickListener rightClick) {
        // Left text goes on btn_positive, middle text on btn_negative, and rightClick on the qka
        // close image.
        final Dialog dialog = new CenteredDialog(context, 330.0F, -2.0F, com.yh.tydzz.mi.R.layout.kfh, com.yh.tydzz.mi.R.style.cn3);
        dialog.setContentView(com.yh.tydzz.mi.R.layout.kfh);
        TextView vText = (TextView) dialog.findViewById(com.yh.tydzz.mi.R.id.qnx);
        Button btnLeftText = (Button) dialog.findViewById(com.yh.tydzz.mi.R.id.btn_positive);
        Button btnMiddleText = (Button) dialog.findViewById(com.yh.tydzz.mi.R.id.btn_negative);
        ImageView imgClose = (AppCompatImageView) dialog.findViewById(com.yh.tydzz.mi.R.id.qka);

        vText.setMovementMethod(LinkMovementMethod.getInstance());
        // The confirm dialog always uses type 1, the shorter wording with its own link offsets.
        vText.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);

        btnLeftText.setText(btnLeft);
        btnMiddleText.setText(btnMiddle);
        // Each listener is attached only when supplied; a null one leaves that view with no click
        // handler.
        if (null != leftClick) {
            btnLeftText.setOnClickListener(leftClick);
        }

        if (null != middleClick) {
            btnMiddleText.setOnClickListener(middleClick);
        }
        if (null != rightClick) {
            imgClose.setOnClickListener(rightClick);
        }
        return dialog;
    }


    /**
     * 创建协议内容
     *
     * @param type 1：撤销弹窗
     */
    private SpannableStringBuilder createSpannableString(int type) {

        // A non-empty company name switches to the resource text that carries a third, child
        // policy link.
        String company = AppConfigManager.getInstance().getCompanyName();
        String appName = getResources().getString(R.string.vzb);
        if (!TextUtils.isEmpty(company)) {
            appName = getResources().getString(R.string.v08);
        }

        // Offsets are character positions inside these resource strings, so changing any of the
        // texts means changing these numbers as well.
        int userProtocolStartIndex = 7;
        int privacyPolicyStartIndex = 14;
        int childrenPrivacyStartIndex = 21;

        int userProtocolLength = 8;
        int privacyPolicyLength = 6;

        // Type 1 swaps in the shorter texts, moving the links to start at 2, 7 and 12.
        if (type == 1) {
            appName = getResources().getString(R.string.vdp);
            if (!TextUtils.isEmpty(company)) {
                appName = getResources().getString(R.string.sjl);
            }

            userProtocolStartIndex = 2;
            privacyPolicyStartIndex = 7;
            childrenPrivacyStartIndex = 12;

            userProtocolLength = 6;
            privacyPolicyLength = 4;
        }


        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        spanStr.append(appName);


        // Colours are parsed by Color.parseColor, which throws IllegalArgumentException if the
        // string cannot be parsed.
        if (TextUtils.isEmpty(company)) {

            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 254))), userProtocolStartIndex, userProtocolStartIndex + userProtocolLength - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 134))), privacyPolicyStartIndex, privacyPolicyStartIndex + privacyPolicyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


        } else {
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 192))), userProtocolStartIndex, userProtocolStartIndex + userProtocolLength - 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 57))), privacyPolicyStartIndex, privacyPolicyStartIndex + privacyPolicyLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spanStr.setSpan(new ForegroundColorSpan(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 201))), childrenPrivacyStartIndex, childrenPrivacyStartIndex + userProtocolLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }


        // Opens the user agreement for companyIndex and reports an event through StatsReporter.
        ClickableSpan useProtocol = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                StatsReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 232));
                ConfigHolder.getInstance().openUserAgreement(ProtocolDialogActivity.this, companyIndex);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 49)));
                ds.setUnderlineText(false);
            }

        };

        // Opens the privacy policy for companyIndex and reports an event through StatsReporter.
        ClickableSpan privacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ConfigHolder.getInstance().openPrivacyPolicy(ProtocolDialogActivity.this, companyIndex);
                StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 83));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 87)));
                ds.setUnderlineText(false);//设置不显示下划线
            }
        };


        // Example for type 0 with no company: the user agreement link covers characters 7 to 13
        // and the privacy link 14 to 20; setSpan throws IndexOutOfBoundsException if an end passes
        // the text length.
        spanStr.setSpan(useProtocol, userProtocolStartIndex, userProtocolStartIndex + userProtocolLength - 2, 0);
        spanStr.setSpan(privacyPolicy, privacyPolicyStartIndex, privacyPolicyStartIndex + userProtocolLength - 2, 0);
        // Only the company variant gets the child policy link: 12 to 18 for type 1, 21 to 29 for
        // type 0.
        if (!TextUtils.isEmpty(company)) {
            ClickableSpan childrenPrivacy = new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                    ConfigHolder.getInstance().openChildPolicy(ProtocolDialogActivity.this, companyIndex);
                    StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 222));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 4)));
                    ds.setUnderlineText(false);
                }

            };
            spanStr.setSpan(childrenPrivacy, childrenPrivacyStartIndex, childrenPrivacyStartIndex + userProtocolLength, 0);
        }

        return spanStr;
    }


    /**
     * 获取协议标签
     */
    private int getAgreementFlag() {

        // A value of -1 from ConfigHolder is treated as type 6, which shows the disagree button
        // and routes both close and disagree through the confirm dialog.
        int agreementType = ConfigHolder.getInstance().getAgreementType();
        return agreementType == -1 ? 6 : agreementType;

    }

    /**
     * 显示撤消提示
     */
    private void showCancelDialog(int type) {


        // Reports an event through StatsReporter as the confirm dialog opens, before it is built.
        StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 197));


        // Left button takes the agree path, the middle button either returns to the main screen or
        // exits, and the close image always returns to the main screen.
        cancelDialog = createMyDialog(ProtocolDialogActivity.this, "", getString(R.string.kb2),
                getString(R.string.p4x), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 173));
                        cancelDialog.cancel();

                        ProtocolConsent.getInstance(ProtocolDialogActivity.this).saveAgreement();

                        if (null != ProtocolConsent.getInstance(ProtocolDialogActivity.this).callback) {
                            ProtocolConsent.getInstance(ProtocolDialogActivity.this).callback.onAgree();
                        }

                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 221));
                        // Example: type 2 or 5 cancels the dialog and shows the main layout again;
                        // type 3 or 6 exits through closeDialog.
                        if (type != 3 && type != 6) {
                            cancelDialog.cancel();
                            rootView.setVisibility(View.VISIBLE);
                        } else {
                            closeDialog();
                        }


                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 94));
                        cancelDialog.cancel();
                        rootView.setVisibility(View.VISIBLE);
                    }
                });

        // Back and outside touches cannot dismiss this dialog, so one of its three actions must be
        // picked.
        cancelDialog.setCancelable(false);

        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // INVISIBLE rather than GONE keeps the layout's space in the window behind the dialog.
        rootView.setVisibility(View.INVISIBLE);

    }


    @Override
    public void onClick(View v) {

        // Only the age tip image has no tag; tapping it shows the text getStatusText returns for
        // the current display mode, and does nothing if that text is empty.
        if (null == v.getTag()) {
            if (v.getId() == R.id.l1i) {
                String dialogUrl = AppConfigManager.getInstance().getStatusText(this, flag);
                if (!TextUtils.isEmpty(dialogUrl)) {
                    AppConfigManager.getInstance().showDialog(this, dialogUrl);
                }
            }
            return;
        }
        // Tags are the Integers set in onCreate; a value other than 1, 2 or 3 falls through the
        // switch with no effect.
        int value = (int) v.getTag();
        switch (value) {
            case 1://关闭
                StatsReporter.reportEvent(HexDecryptUtils.decrypt(new byte[]{}, 120));
                // Close confirms first for types 2, 3, 5 and 6, so also for -1 mapped to 6; any
                // other type exits at once.
                int flag = getAgreementFlag();
                if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                    showCancelDialog(flag);
                } else {
                    closeDialog();
                }
                break;
            case 2://同意

                StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 96));

                // Agree path: stores the agreement, notifies onAgree if a callback is set, and
                // finishes.
                ProtocolConsent.getInstance(this).saveAgreement();

                if (null != ProtocolConsent.getInstance(this).callback) {
                    ProtocolConsent.getInstance(this).callback.onAgree();
                }

                finish();
                break;
            case 3://不同意
                StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 144));
                // Disagree confirms only for types 5 and 6; type 4, the other type that shows this
                // button, exits at once.
                int flag1 = getAgreementFlag();
                if (flag1 == 5 || flag1 == 6) {
                    showCancelDialog(flag1);
                } else {
                    closeDialog();
                }
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // On API 26 and 27, when the app targets 28 or later, the orientation request is skipped
        // and only a log line is written; every other combination applies the configured
        // orientation.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < 28) {
            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 113));
        } else {
            setRequestedOrientation(AppConfigManager.getInstance().getScreenOrientation());
        }

        // Runs before super.onCreate and before any of the AppConfigManager getters used below.
        AppConfigManager.getInstance().loadConfig(this);
        super.onCreate(savedInstanceState);
        setContentView(com.yh.tydzz.mi.R.layout.activity_wb_protocol_dialog);
        rootView = (View) findViewById(R.id.ur7);

        // Window spans the full width, wraps its content in height and is centred.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        TextView mPersionInfo = (TextView) findViewById(R.id.go4);
        TextView venderInfo = (TextView) findViewById(R.id.y10);
        TextView shareInfo = (TextView) findViewById(R.id.igy);

        // All three info lines start hidden; each is shown when any tag contains its marker
        // string, and when the tag array is null or empty only the vendor line is shown.
        mPersionInfo.setVisibility(View.GONE);
        venderInfo.setVisibility(View.GONE);
        shareInfo.setVisibility(View.GONE);
        String[] tags = AppConfigManager.getInstance().getTagArray();
        if (null != tags && tags.length > 0) {
            for (int i = 0; i < AppConfigManager.getInstance().getTagArray().length; i++) {
                String tag = AppConfigManager.getInstance().getTagArray()[i];
                if (tag.contains(HexDecryptUtils.decrypt(new byte[]{}, 190))) {
                    venderInfo.setVisibility(View.VISIBLE);
                    venderInfo.setText(getResources().getString(com.yh.tydzz.mi.R.string.x7b) + getResources().getString(com.yh.tydzz.mi.R.string.lgm));
                }

                if (tag.contains(Base64DecryptUtils.decrypt(new byte[]{}, 45))) {
                    mPersionInfo.setVisibility(View.VISIBLE);
                    mPersionInfo.setText(getResources().getString(com.yh.tydzz.mi.R.string.rti) + getResources().getString(com.yh.tydzz.mi.R.string.mq2));
                }

                if (tag.contains(HexDecryptUtils.decrypt(new byte[]{}, 219))) {
                    shareInfo.setVisibility(View.VISIBLE);
                    shareInfo.setText(getResources().getString(com.yh.tydzz.mi.R.string.i_) + getResources().getString(com.yh.tydzz.mi.R.string.g7b));
                }

            }
        } else {
            venderInfo.setVisibility(View.VISIBLE);
            venderInfo.setText(getResources().getString(com.yh.tydzz.mi.R.string.x7b) + getResources().getString(com.yh.tydzz.mi.R.string.lgm));
        }

        // Read before the link text is built, because the spans capture this field when clicked.
        companyIndex = getIntent().getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 82), 0);

        TextView userProtocol = (TextView) findViewById(R.id.va3);

        userProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        userProtocol.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        // Tag values 1, 3 and 2 here are the cases onClick switches on.
        closeBtn = (Button) findViewById(R.id.ort);
        closeBtn.setTag(1);

        nagativeBtn = (Button) findViewById(R.id.l3q);
        nagativeBtn.setTag(3);
        positiveBtn = (Button) findViewById(R.id.eh0);
        positiveBtn.setTag(2);

        ageAppropriateTips = (ImageView) findViewById(R.id.l1i);
        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 81) + AppConfigManager.getInstance().getDisplayMode());
        // Display mode 1, 2 or 3 shows a matching age tip image; any other value hides it.
        flag = AppConfigManager.getInstance().getDisplayMode();
        switch (flag) {
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(com.yh.tydzz.mi.R.drawable.m26));
                break;
            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(com.yh.tydzz.mi.R.drawable.fbv));
                break;
            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(com.yh.tydzz.mi.R.drawable.dkk));
                break;
            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        // All four views share this activity as listener and are told apart in onClick by tag.
        closeBtn.setOnClickListener(this);
        nagativeBtn.setOnClickListener(this);
        positiveBtn.setOnClickListener(this);
        ageAppropriateTips.setOnClickListener(this);

        // This local shadows the field flag; the disagree button is shown only for agreement types
        // 4, 5 and 6.
        int flag = getAgreementFlag();
        if (flag == 4 || flag == 5 || flag == 6) {
            nagativeBtn.setVisibility(View.VISIBLE);
        } else {
            nagativeBtn.setVisibility(View.GONE);
        }
        DeviceUtils2.setImmersiveMode(this);

        // Reports an event through StatsReporter once the screen is fully set up.
        StatsReporter.reportEvent(Base64DecryptUtils.decrypt(new byte[]{}, 211));

    }

    /**
     * 不允许触屏操作
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false skips Activity's default handling, which can finish the activity on a
        // touch outside its window, so such touches do nothing.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps it from closing the screen, leaving the buttons as the way
        // out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//返回事件消耗处理
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
