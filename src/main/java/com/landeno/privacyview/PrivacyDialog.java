package com.landeno.privacyview;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.yh.tydzz.mi.R;

/** The privacy notice: its text (tv_privacy_tips) and the exit and enter buttons; it can't be cancelled. */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
