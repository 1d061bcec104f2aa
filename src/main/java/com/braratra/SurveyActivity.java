/*
 * Shows a web page in a WebView and reports to CallbackHolder whether the page gave a positive
 * answer. onCreate binds the WebView, reads the URL from the launching intent and calls
 * initWebView. initWebView configures the settings, registers JsBridge and loads the page; if
 * there is no URL it shows a toast and finishes. The page calls JsBridge.showDescription, which
 * sets pendingAck and forwards true or false. onPause sends false unless a positive answer has set
 * pendingAck.
 */
package com.braratra;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import app.cdkey.dialog.CallbackHolder;
import app.ads.util.LogUtils;

public class SurveyActivity extends AppCompatActivity {
    public String url;
    public WebView webView;

    /**
     * Static accessors let the inner JsBridge read and write the activity's fields; setPendingAck
     * returns the value it stored.
     */
    public static boolean setPendingAck(SurveyActivity target, boolean value) {
        target.pendingAck = value;
        return value;
    }

    public static String getTag(SurveyActivity target) {
        return target.tag;
    }

    public static String getUrl(SurveyActivity target) {
        return target.url;
    }

    /**
     * Log tag, decoded by HexDecryptUtils when the activity is constructed.
     */
    public String tag = HexDecryptUtils.decrypt(new byte[]{
    }, 131);

    /**
     * Set to true only by a positive JsBridge answer; while it is false, each onPause reports
     * false to CallbackHolder.
     */
    public boolean pendingAck = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        // Must run before initWebView, which dereferences webView.
        bindViews();

        // 获取URL参数
        url = getIntent().getStringExtra(Base64DecryptUtils.decrypt(new byte[]{
        }, 244));
        // The URL is read first because initWebView decides between loading the page and finishing
        // on it.
        initWebView();
        // Cleared after setup so that pauses report false until the page answers positively.
        pendingAck = false;

    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, including the one caused by finish when no URL was given, so a
        // missing URL also ends in a false response.
        if (!pendingAck) {
            CallbackHolder.getInstance().notifyResponse(false);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void initWebView() {
        // 添加WebView配置
        WebSettings ws = webView.getSettings();
        ws.setAllowContentAccess(true); // 允许访问Content Provider
        ws.setAllowFileAccess(true); // 启用访问文件数据
        ws.setAllowFileAccessFromFileURLs(false); // 禁止file URL中的JS访问其他文件
        ws.setAllowUniversalAccessFromFileURLs(false); // 禁止file URL中的JS跨源访问
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 布局方式
        ws.setJavaScriptCanOpenWindowsAutomatically(true); // 启用Javascript允许自动弹出窗口
        ws.setDisplayZoomControls(false);
        webView.getSettings().setJavaScriptEnabled(true);
        // The bridge is registered before loadUrl so scripts on the loaded page can call it; its
        // JavaScript name is decoded at runtime.
        webView.addJavascriptInterface(new JsBridge(), HexDecryptUtils.decrypt(new byte[]{
        }, 90));


        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus();
        //缩放到适合手机屏幕大小
        webView.getSettings().setUseWideViewPort(true);
        //调整到适合webview大小
        webView.getSettings().setLoadWithOverviewMode(true);

        // setMixedContentMode exists only from API 21 and setSafeBrowsingEnabled only from API 26,
        // hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 以兼容模式处理HTTPS和HTTP混合
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ws.setSafeBrowsingEnabled(true); // 是否开启安全浏览模式
        }
        // 加载指定的URL
        if (url != null) {
            webView.loadUrl(url);
        } else {
            // With no URL, the toast text is chosen by comparing the device locale's language with
            // a decoded code, so one of two decoded messages is shown.
            if (getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(
                    Base64DecryptUtils.decrypt(new byte[]{
                    }, 46))) {
                Toast.makeText(this, Base64DecryptUtils.decrypt(new byte[]{
                }, 245), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, Base64DecryptUtils.decrypt(new byte[]{
                }, 120), Toast.LENGTH_SHORT).show();
            }
            // 关闭页面
            finish();
        }
        // Only onPageFinished and shouldOverrideUrlLoading change behaviour; the other overrides
        // just defer to the base class.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After every finished page, a further decoded string is loaded into the same
                // view.
                view.loadUrl(HexDecryptUtils.decrypt(new byte[]{
                }, 138));
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 在原有WebView加载
                view.loadUrl(url);
                return true;  // 拦截外部跳转，不启动浏览器
            }
        });
    }

    public final void bindViews() {
        // Must run after setContentView, because findViewById searches the inflated layout.
        webView = findViewById(R.id.v1r);
    }

    /**
     * showDescription is called from page JavaScript on a WebView thread, not the UI thread.
     */
    public final class JsBridge {
        // JS回调交互逻辑
        @JavascriptInterface
        public void showDescription(String str) {
            // Logs the current URL and the received string, joined by decoded separators, before
            // deciding.
            LogUtils.warn(getTag(SurveyActivity.this), HexDecryptUtils.decrypt(new byte[]{
            }, 175) + getUrl(SurveyActivity.this) + HexDecryptUtils.decrypt(new byte[]{
            }, 59) + str);
            // Only an exact match with the decoded value counts as positive; any other string sets
            // pendingAck false and reports false.
            if (str.equals(HexDecryptUtils.decrypt(new byte[]{
            }, 68))) {
                setPendingAck(SurveyActivity.this,true);
                CallbackHolder.getInstance().notifyResponse(true);
            } else {
                setPendingAck(SurveyActivity.this,false);
                CallbackHolder.getInstance().notifyResponse(false);
            }
        }
    }
}
