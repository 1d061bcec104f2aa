package com.redirect;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ad.AdData;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.sdk.core.adapter.ActivityEventHandler;
import ad.sdk.core.nativead.template.AdTemplateView;
import ad.view.listener.OnCloseListener;

/**
 * Shows, on a screen of its own, the native ad whose id the intent carries (as an int extra), as a card; it
 * closes with the card, or at once when the ad has no material.
 */
public class RedirectActivity extends Activity implements AdHost {
    public FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        setContentView(content);
        AdCallback ad = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Integer) {
                    ad = ActivityEventHandler.getManager().getAdInfoById(extras.getInt(key));
                }
            }
        }
        AdData data = ActivityEventHandler.getManager().createAdHolder(ad);
        if (data == null) {
            finish();
            return;
        }
        AdTemplateView card = new AdTemplateView(this, data);
        card.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        card.bindAd(this);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showAdInView(View view, String type) {
        content.addView(view);
    }
}
