// Stand-in for the channel SDK's web view: a WebView with the SDK's own page history and a JS back hook.
package com.xiaomi.gamecenter.sdk.web.webview;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SdkWebView extends FrameLayout {
    public final WebView webView;
    public final HistoryManager historyManager = new HistoryManager();
    /** Whether BACK walks the SDK's page history; otherwise the page's JS back hook is called. */
    public boolean historyEnabled = true;

    public SdkWebView(Context context) {
        super(context);
        webView = new WebView(context);
        addView(webView);
        webView.setOnKeyListener(new WebViewKeyListener(this));
    }

    public static boolean isHistoryEnabled(SdkWebView view) {
        return view.historyEnabled;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Calls the page's JS function of that name. */
    public void invokeBackCallback(String function) {
        webView.loadUrl("javascript:" + function + "()");
    }

    public void loadHistoryUrl(String url) {
        webView.loadUrl(url);
    }

    /** The pages opened through the SDK, newest last. */
    public static class HistoryManager {
        public final List<String> urls = new ArrayList<>();

        /** Drops the current page and gives the one before it, or "" when there is none. */
        public String gobackHistory() {
            if (urls.size() < 2) {
                return "";
            }
            urls.remove(urls.size() - 1);
            return urls.get(urls.size() - 1);
        }
    }
}
