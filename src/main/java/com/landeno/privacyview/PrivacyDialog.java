package com.landeno.privacyview;

import android.app.Dialog;
import android.content.Context;

import com.yh.tydzz.mi.R;

/** The privacy notice: its text (tv_privacy_tips) and the exit and enter buttons; it can't be cancelled. */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
