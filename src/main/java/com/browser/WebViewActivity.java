/*
 * Finds a LaunchInfo among the intent's extras and closes at once when there is none or it has no
 * url. Otherwise it loads that url in a full-screen WebView with JavaScript on, setting the title
 * only when the info has one.
 */
package com.browser;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.launch.LaunchInfo;

/**
 * Shows the page of the LaunchInfo that the launcher (app.launch.PageLauncher.openWebView) puts in the intent,
 * under its title.
 */
public class WebViewActivity extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LaunchInfo info = null;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Every extra is checked; if more than one holds a LaunchInfo, the one met last in the
            // loop is used.
            for (String key : extras.keySet()) {
                Parcelable value = extras.getParcelable(key);
                if (value instanceof LaunchInfo) {
                    info = (LaunchInfo) value;
                }
            }
        }
        if (info == null || TextUtils.isEmpty(info.url)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(info.title)) {
            setTitle(info.title);
        }
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(info.url);
    }

}
