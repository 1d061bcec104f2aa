/*
 * Decides what the back key does inside an SdkWebView. When the view's history is disabled, the
 * press goes to the view's back callback. Otherwise the view's history manager is asked first and
 * the underlying WebView's back stack second. A true result consumes the event, while false leaves
 * it to other handlers.
 */
package com.xiaomi.gamecenter.sdk.web.webview;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class WebViewKeyListener implements View.OnKeyListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final SdkWebView webView;

    public WebViewKeyListener(SdkWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        PatchProxyResult proxy = PatchProxy.a(new Object[]{v, new Integer(keyCode), event}, this, changeQuickRedirect, false, 2019, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxy.a) {
            return ((Boolean) proxy.b).booleanValue();
        }
        // Only handle the back key on press
        if (event.getAction() != 0 || keyCode != 4) {
            // Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK, so the release of the back key
            // also lands here and is not consumed.
            return false;
        }
        if (!SdkWebView.isHistoryEnabled(this.webView)) {
            Logger.e(HexDecryptUtils.decrypt(new byte[0], 141));
            this.webView.invokeBackCallback(HexDecryptUtils.decrypt(new byte[0], 44));
            return true;
        }
        Logger.e(HexDecryptUtils.decrypt(new byte[0], 145), HexDecryptUtils.decrypt(new byte[0], 106));
        Logger.e(HexDecryptUtils.decrypt(new byte[0], 85));
        // A null or empty URL means the manager has nothing to go back to.
        String gobackHistory = this.webView.historyManager.gobackHistory();
        Logger.e(Base64DecryptUtils.decrypt(new byte[0], 189) + gobackHistory);
        if (!TextUtils.isEmpty(gobackHistory)) {
            this.webView.loadHistoryUrl(gobackHistory);
            return true;
        } else if (!this.webView.getWebView().canGoBack()) {
            return false;
        } else {
            this.webView.getWebView().goBack();
            return true;
        }
    }
}
