/*
 * Hosts a full-screen WebView that shows either inline HTML looked up from ConfigManager and
 * AssetCacheLoader or a URL passed in the launching Intent, and finishes at once with a toast when
 * neither exists. onCreate sets up the WebView and layout in a fixed order, then attaches
 * PageClient, ChromeClient, DownloadHandler and JsBridge only when no inline HTML was found.
 * PageClient and the reload text share errorState with loadingView and loadingLayout to switch
 * between a progress view and a reload panel. ChromeClient stores the WebView's file-upload
 * callback in fileUploadCallback, and onActivityResult answers it when the picker returns.
 * JsBridge lets page script set this activity's result code and extras or close the activity.
 */
package com.zalbenex;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import java.math.BigDecimal;
import java.util.List;

import app.download.task.CacheTaskManager;
import app.ads.util.AssetCacheLoader;
import app.ads.util.Base64Codec;
import app.ads.util.ConfigManager;
import app.ads.util.LogUtils;
import app.bootstrap.MainController;
import app.sdk.core.base.task.DownloadInfo;

/**
 * Every nested client reaches the activity's public fields through WebPageActivity.this, so these
 * fields are the state the activity shares with them.
 */
public class WebPageActivity extends Activity {
    /**
     * Passed to startActivityForResult by openFileChooser; onActivityResult only delivers a picked
     * file to the WebView when the incoming request code equals this value.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 36865;
    public WebView webView;
    /**
     * 0 while loading normally and 1 after a main-frame load error; onPageFinished shows the
     * reload panel only while it is 1, and the reload click sets it back to 0.
     */
    public int errorState = 0;
    public RelativeLayout loadingLayout;
    /**
     * May be null if the layout lacks the view, so every use checks it first.
     */
    public View loadingView = null;
    public TextView reloadText;
    /**
     * Stays empty unless a config entry was found; an empty value means the page is loaded from
     * the URL and the clients and JS bridge are attached.
     */
    public String htmlData = "";
    /**
     * Holds the last value from onProgressChanged, from 0 to 100.
     */
    public int progress;
    /**
     * Set by onShowFileChooser and cleared once onActivityResult has answered it with a picked URI
     * or with null.
     */
    public ValueCallback<Uri[]> fileUploadCallback;

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getPackageName();
        this.setContentView(R.layout.mjq);
        this.loadingView = this.findViewById(R.id.jkf);
        this.loadingLayout = (RelativeLayout)this.findViewById(R.id.q3e);
        this.reloadText = (TextView)this.findViewById(R.id.al_);
        // The reload panel starts hidden; only a load error makes it visible.
        this.loadingLayout.setVisibility(View.GONE);
        TextView labelView = (TextView)this.findViewById(R.id.q3t);
        if (labelView != null) {
            String language = this.getResources().getConfiguration().locale.getLanguage();
            // The label's layout text is kept when the device language matches a string from
            // HexDecryptUtils; for any other language it is replaced.
            if (!language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[0], 178))) {
                labelView.setText(HexDecryptUtils.decrypt(new byte[0], 230));
            }
        }

        this.webView = (WebView)this.findViewById(R.id.tl);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // File access is on but file URLs may not read other file URLs; mixed content is also
        // refused from API 21 and Safe Browsing is on from API 26.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        if (Build.VERSION.SDK_INT >= 26) {
            settings.setSafeBrowsingEnabled(true);
        }

        Intent intent = this.getIntent();
        String url = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[0], 117));
        String pageType = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[0], 17));
        String title = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[0], 51));
        // A pageType equal to one string from Base64DecryptUtils locks the screen to portrait
        // (value 1); any exception is swallowed so a refused request cannot stop onCreate.
        if (pageType != null && pageType.equals(Base64DecryptUtils.decrypt(new byte[0], 119))) {
            try {
                this.setRequestedOrientation(1);
            } catch (Exception ignored) {
            }
        }

        // Built-in zoom is enabled only when the title matches one of two strings; every other
        // title, including a missing one, turns it off.
        if (!TextUtils.isEmpty(title) && (title.equals(Base64DecryptUtils.decrypt(new byte[0], 142)) || title.equals(Base64DecryptUtils.decrypt(new byte[0], 252)))) {
            settings.setBuiltInZoomControls(true);
        } else {
            settings.setBuiltInZoomControls(false);
        }

        int orientation = this.getResources().getConfiguration().orientation;
        // Reduces to a portrait check (orientation 1) plus a title match; landscape and other
        // titles keep the default text zoom.
        if (orientation != 2 && orientation == 1 && !TextUtils.isEmpty(title) && title.equals(HexDecryptUtils.decrypt(new byte[0], 104))) {
            // scale text to the screen width, capped at 230%
            int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
            // Width over 860 rounded half up (mode 4) to two decimals; for 720 px, 720 / 860 =
            // 0.837, which rounds to 0.84.
            double scale = (new BigDecimal((double)(1.0F * (float)screenWidth / 860.0F))).setScale(2, 4).doubleValue();
            // With 0.84 the zoom is (int)(230 × 0.84) = 193; any width of 860 px or more is capped
            // at 1.0, giving 230.
            int textZoom = (int)(230.0D * Math.min(scale, 1.0D));
            settings.setTextZoom(textZoom);
        }

        // Reset so a failed or skipped config lookup below leaves an empty string, which selects
        // the URL path.
        this.htmlData = "";

        try {
            String configKey;
            // TextUtils.equals accepts a null pageType, which simply falls through to an empty
            // key.
            if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[0], 144), pageType)) {
                configKey = Base64DecryptUtils.decrypt(new byte[0], 97);
            } else if (TextUtils.equals(HexDecryptUtils.decrypt(new byte[0], 163), pageType)) {
                configKey = HexDecryptUtils.decrypt(new byte[0], 190);
            } else {
                configKey = "";
            }

            String keyTag = Base64DecryptUtils.decrypt(new byte[0], 120);
            StringBuilder keyMessage = new StringBuilder();
            keyMessage.append(Base64DecryptUtils.decrypt(new byte[0], 43)).append(configKey);
            LogUtils.warn(keyTag, keyMessage.toString());
            // only some page types have inline HTML in the config
            if (!TextUtils.isEmpty(configKey)) {
                String configValue = ConfigManager.getInstance(this).getValue(configKey);
                String valueTag = HexDecryptUtils.decrypt(new byte[0], 207);
                StringBuilder valueMessage = new StringBuilder();
                valueMessage.append(HexDecryptUtils.decrypt(new byte[0], 74)).append(configValue);
                LogUtils.warn(valueTag, valueMessage.toString());
                List<String> entries;
                // Only the first returned entry is used; a null or empty list leaves htmlData
                // empty.
                if ((entries = AssetCacheLoader.loadEntriesFiltered(MainController.getInstance2().getContext(), "", configValue)) != null && entries.size() > 0) {
                    this.htmlData = entries.get(0);
                    // For any load mode other than 3 the entry is passed through
                    // Base64Codec.decodeString twice; in mode 3 it is used as stored.
                    if (AssetCacheLoader.getLoadMode() != 3) {
                        this.htmlData = Base64Codec.decodeString(Base64Codec.decodeString(entries.get(0)));
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure is only printed; if the decode step throws, htmlData keeps the raw entry
            // assigned just before it.
            e.printStackTrace();
        }

        String lengthTag = Base64DecryptUtils.decrypt(new byte[0], 169);
        StringBuilder lengthMessage = new StringBuilder();
        lengthMessage.append(HexDecryptUtils.decrypt(new byte[0], 52)).append(this.htmlData.length());
        LogUtils.warn(lengthTag, lengthMessage.toString());
        // Inline HTML takes priority over the URL; with neither the activity shows a toast and
        // finishes.
        if (!TextUtils.isEmpty(this.htmlData)) {
            if (this.loadingView != null) {
                this.loadingView.setVisibility(View.GONE);
            }

            // Inline HTML gets no PageClient, so the progress view is hidden here by hand rather
            // than by onPageFinished.
            this.webView.loadDataWithBaseURL("", this.htmlData, HexDecryptUtils.decrypt(new byte[0], 82), Base64DecryptUtils.decrypt(new byte[0], 178), (String)null);
        } else if (url != null) {
            this.webView.loadUrl(url);
        } else {
            // The toast text has one version for a single matching language and another for all
            // others, shown with duration 0 (short).
            String language = this.getResources().getConfiguration().locale.getLanguage();
            String toastText;
            if (language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[0], 83))) {
                toastText = Base64DecryptUtils.decrypt(new byte[0], 231);
            } else {
                toastText = Base64DecryptUtils.decrypt(new byte[0], 141);
            }

            Toast.makeText(this, toastText, 0).show();
            // finish() does not return from onCreate, so the remaining setup below still runs for
            // a closing activity.
            this.finish();
        }

        String urlTag = HexDecryptUtils.decrypt(new byte[0], 212);
        StringBuilder urlMessage = new StringBuilder();
        urlMessage.append(HexDecryptUtils.decrypt(new byte[0], 175)).append(url);
        LogUtils.verbose(urlTag, urlMessage.toString());
        // Captured as a final copy so the click listener can reload the URL from the original
        // Intent.
        final String reloadUrl = url;
        this.reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fades the tapped text from invisible to opaque over 300 ms as tap feedback.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[]{0.0F, 1.0F});
                animator.setDuration(300L);
                animator.start();
                if (WebPageActivity.this.webView != null) {
                    WebPageActivity.this.loadingLayout.setVisibility(View.GONE);
                    // With no URL, as in the inline HTML case, the tap only hides the reload
                    // panel.
                    if (!TextUtils.isEmpty(reloadUrl)) {
                        if (WebPageActivity.this.loadingView != null) {
                            WebPageActivity.this.loadingView.setVisibility(View.VISIBLE);
                        }

                        // Cleared before reloading so that onPageFinished does not show the reload
                        // panel again after a good load.
                        WebPageActivity.this.errorState = 0;
                        WebPageActivity.this.webView.loadUrl(reloadUrl);
                    }

                }
            }
        });
        // These are attached only on the URL path; inline HTML pages run without page callbacks,
        // download handling, the JS bridge or file upload.
        if (TextUtils.isEmpty(this.htmlData)) {
            this.webView.setWebViewClient(new PageClient());
            this.webView.setWebChromeClient(new ChromeClient());
            this.webView.setDownloadListener(new DownloadHandler());
            this.webView.addJavascriptInterface(new WebPageActivity.JsBridge(), HexDecryptUtils.decrypt(new byte[0], 123));
        }

        if (title != null) {
            ((TextView)this.findViewById(R.id.udw)).setText(title);
        }

        // Any pageType removes the close button and replaces the WebView's layout params so it
        // fills the parent below view qnc (rule 3 is BELOW) with no margins.
        if (pageType != null) {
            ImageButton closeButton = (ImageButton)this.findViewById(R.id.qk0);
            if (closeButton != null) {
                ViewGroup parent = (ViewGroup)closeButton.getParent();
                if (parent != null) {
                    parent.removeView(closeButton);
                }

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                params.addRule(3, R.id.qnc);
                params.setMargins(0, 0, 0, 0);
                this.webView.setLayoutParams(params);
            }
        }

    }

    /**
     * Click handler for the close button; it ends up in finish() via onBackPressed.
     */
    public void onCloseButtonClick(View view) {
        this.onBackPressed();
    }

    /**
     * Sets result code 2, the same code giveReward uses, then closes.
     */
    public void onFreegetButtonClick(View view) {
        this.setResult(2);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
        // Key code 4 is the back key; it is consumed here so the event does not also reach super.
        case 4:
            this.onBackPressed();
            return true;
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity at once; the WebView's page history is never stepped back through.
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String prefix = HexDecryptUtils.decrypt(new byte[0], 126);
        StringBuilder message = new StringBuilder();
        message.append(prefix).append(requestCode).append(Base64DecryptUtils.decrypt(new byte[0], 42));
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[0], 121), message.toString());
        // -1 is RESULT_OK; an OK result for another request code, or with no pending callback, is
        // ignored and leaves fileUploadCallback as it was.
        if (resultCode == -1) {
            if (requestCode != FILE_CHOOSER_REQUEST_CODE || this.fileUploadCallback == null) {
                return;
            }

            // A result without data still answers the callback, with an array holding a single
            // null.
            Uri uri = data == null ? null : data.getData();
            this.fileUploadCallback.onReceiveValue(new Uri[]{uri});
        } else {
            // 0 is RESULT_CANCELED and answers the callback with null; any other result code
            // returns without answering it.
            if (resultCode != 0) {
                return;
            }

            if (this.fileUploadCallback == null) {
                return;
            }

            this.fileUploadCallback.onReceiveValue(null);
        }

        // Reached only after the callback was answered, so each stored callback is used once.
        this.fileUploadCallback = null;
    }

    /**
     * Called by ChromeClient.onShowFileChooser; the picked file comes back through
     * onActivityResult matched by FILE_CHOOSER_REQUEST_CODE.
     */
    public final void openFileChooser() {
        Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[0], 130));
        intent.addCategory(HexDecryptUtils.decrypt(new byte[0], 175));
        intent.setType(Base64DecryptUtils.decrypt(new byte[0], 216));
        this.startActivityForResult(Intent.createChooser(intent, HexDecryptUtils.decrypt(new byte[0], 123)), FILE_CHOOSER_REQUEST_CODE);
    }

    /**
     * Exposed to page script under a name from HexDecryptUtils, and only on the URL path. Its
     * methods are called on a WebView binder thread, not the UI thread.
     */
    public final class JsBridge {
        @JavascriptInterface
        public void jumpTo(String target) {
            Intent result = new Intent();
            result.putExtra(HexDecryptUtils.decrypt(new byte[0], 130), target);
            WebPageActivity.this.setResult(3, result);
        }

        @JavascriptInterface
        public void giveReward(String reward) {
            Intent result = new Intent();
            result.putExtra(HexDecryptUtils.decrypt(new byte[0], 255), reward);
            WebPageActivity.this.setResult(2, result);
        }

        @JavascriptInterface
        public void goback() {
            WebPageActivity.this.onBackPressed();
        }
    }

    /**
     * Asks the user before each WebView download and hands confirmed URLs to CacheTaskManager.
     */
    public class DownloadHandler implements DownloadListener {
        /**
         * Overwritten by every download request, so the dialog's confirm button acts on the most
         * recent URL.
         */
        public String downloadUrl;
        /**
         * Non-null while a dialog is open; each button and cancel clear it so the next download
         * can show a new one.
         */
        public Dialog downloadDialog;

        public DownloadHandler() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            // Size, MIME type and other details from the WebView are not used; only the URL is
            // passed on.
            this.showDownloadDialog(url);
        }

        public final void showDownloadDialog(String url) {
            this.downloadUrl = url;
            // While a dialog is already open no second one is created; the new URL still replaces
            // downloadUrl above.
            if (this.downloadDialog == null) {
                String dialogTitle = HexDecryptUtils.decrypt(new byte[0], 55);
                String dialogMessage = Base64DecryptUtils.decrypt(new byte[0], 245);
                String positiveText = HexDecryptUtils.decrypt(new byte[0], 134);
                String negativeText = Base64DecryptUtils.decrypt(new byte[0], 22);
                String language = WebPageActivity.this.getResources().getConfiguration().locale.getLanguage();
                if (!language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[0], 204))) {
                    dialogTitle = Base64DecryptUtils.decrypt(new byte[0], 120);
                    dialogMessage = Base64DecryptUtils.decrypt(new byte[0], 216);
                    positiveText = HexDecryptUtils.decrypt(new byte[0], 57);
                    negativeText = HexDecryptUtils.decrypt(new byte[0], 171);
                }

                // Title, message and button texts come in two sets, one for a single matching
                // language and one for every other language.
                this.downloadDialog = (new AlertDialog.Builder(WebPageActivity.this)).setTitle(dialogTitle).setMessage(dialogMessage).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reads downloadUrl when tapped rather than when the dialog was built, so
                        // a later request's URL wins.
                        DownloadHandler.this.startDownloadTask(DownloadHandler.this.downloadUrl);
                        DownloadHandler.this.downloadDialog = null;
                    }
                }).setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadHandler.this.downloadDialog = null;
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        DownloadHandler.this.downloadDialog = null;
                    }
                }).show();
                // Called after show(); touches outside the dialog no longer dismiss it, but the
                // back key still cancels it through onCancel.
                this.downloadDialog.setCanceledOnTouchOutside(false);
            }

        }

        /**
         * Of the DownloadInfo fields, only url and the language-dependent title are copied into
         * the task; status, progress, type and flags are set but not used here.
         */
        public final void startDownloadTask(String url) {
            DownloadInfo info = new DownloadInfo();
            info.status = 0;
            info.progress = 0;
            info.type = 1;
            Configuration configuration = WebPageActivity.this.getResources().getConfiguration();
            info.title = configuration.locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[0], 9)) ? Base64DecryptUtils.decrypt(new byte[0], 104) : Base64DecryptUtils.decrypt(new byte[0], 168);
            info.url = url;
            info.flags = 0;
            CacheTaskManager manager = CacheTaskManager.getInstance(WebPageActivity.this);
            CacheTaskManager.TaskInfo task = new CacheTaskManager.TaskInfo(info.url);
            task.setFileName(info.title);
            // The MIME type field gets a string from HexDecryptUtils followed by the current time
            // in milliseconds.
            task.setMimeType(HexDecryptUtils.decrypt(new byte[0], 169) + System.currentTimeMillis());
            manager.addTask(task);
        }
    }

    /**
     * Handles script alerts, progress, the page title and file-chooser requests for the URL path.
     */
    public class ChromeClient extends WebChromeClient {
        public ChromeClient() {
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            String prefix = HexDecryptUtils.decrypt(new byte[0], 26);
            StringBuilder logMessage = new StringBuilder();
            logMessage.append(prefix).append(message);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[0], 135), logMessage.toString());
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            String dialogTitle = Base64DecryptUtils.decrypt(new byte[0], 109);
            String buttonText = HexDecryptUtils.decrypt(new byte[0], 38);
            Configuration configuration = WebPageActivity.this.getResources().getConfiguration();
            if (!configuration.locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[0], 95))) {
                dialogTitle = Base64DecryptUtils.decrypt(new byte[0], 197);
                buttonText = HexDecryptUtils.decrypt(new byte[0], 156);
            }

            builder.setTitle(dialogTitle).setMessage(message).setPositiveButton(buttonText, null);
            // Every key press is logged and consumed, so the back key cannot close the dialog;
            // only its button can.
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    String keyPrefix = Base64DecryptUtils.decrypt(new byte[0], 202);
                    StringBuilder keyMessage = new StringBuilder();
                    keyMessage.append(keyPrefix).append(keyCode).append(Base64DecryptUtils.decrypt(new byte[0], 174)).append(event);
                    LogUtils.info(Base64DecryptUtils.decrypt(new byte[0], 153), keyMessage.toString());
                    return true;
                }
            });
            // Combined with the key listener, the dialog leaves only through its button, whose
            // null listener just dismisses it.
            builder.setCancelable(false);
            builder.create().show();
            // Confirmed right away, so page script carries on without waiting for the user to
            // close the dialog.
            result.confirm();
            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            String prefix = HexDecryptUtils.decrypt(new byte[0], 174);
            StringBuilder message = new StringBuilder();
            message.append(prefix).append(newProgress);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[0], 143), message.toString());
            // Stored only; loading views are driven by PageClient, not by this value.
            WebPageActivity.this.progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String pageTitle) {
            super.onReceivedTitle(view, pageTitle);
            String prefix = HexDecryptUtils.decrypt(new byte[0], 104);
            StringBuilder message = new StringBuilder();
            message.append(prefix).append(pageTitle);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[0], 69), message.toString());
            String titleExtra = WebPageActivity.this.getIntent().getStringExtra(Base64DecryptUtils.decrypt(new byte[0], 175));
            TextView titleView = (TextView)WebPageActivity.this.findViewById(R.id.udw);
            // The header takes the page title only when this Intent extra is missing or empty, so
            // a supplied title is not overwritten.
            if (titleExtra == null || titleExtra.length() == 0) {
                titleView.setText(pageTitle);
            }

        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[0], 208), Base64DecryptUtils.decrypt(new byte[0], 55));
            // Kept for onActivityResult, which must answer it once the picker returns.
            WebPageActivity.this.fileUploadCallback = callback;
            WebPageActivity.this.openFileChooser();
            // Returning true tells the WebView the request is taken over and will be answered
            // through the stored callback.
            return true;
        }
    }

    /**
     * Drives the progress view and reload panel through errorState, and sends links with other
     * schemes to outside apps.
     */
    public class PageClient extends WebViewClient {
        public PageClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[0], 226), HexDecryptUtils.decrypt(new byte[0], 129));
            if (WebPageActivity.this.loadingView != null) {
                WebPageActivity.this.loadingView.setVisibility(View.GONE);
            }

            // Error pages loaded by onReceivedError also finish here; because errorState is still
            // 1, the panel shown there stays visible.
            if (WebPageActivity.this.errorState == 1 && WebPageActivity.this.loadingLayout != null) {
                WebPageActivity.this.loadingLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[0], 152), Base64DecryptUtils.decrypt(new byte[0], 154));
            // Each new page start hides the reload panel; after an error, onPageFinished shows it
            // again.
            WebPageActivity.this.loadingLayout.setVisibility(View.GONE);
            if (WebPageActivity.this.loadingView != null) {
                WebPageActivity.this.loadingView.setVisibility(View.VISIBLE);
            }

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            String prefix = HexDecryptUtils.decrypt(new byte[0], 189);
            StringBuilder message = new StringBuilder();
            message.append(prefix).append(description);
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[0], 22), message.toString());
            // Set first so the page loads started below, on finishing, leave the reload panel
            // visible.
            WebPageActivity.this.errorState = 1;
            if (WebPageActivity.this.loadingView != null) {
                WebPageActivity.this.loadingView.setVisibility(View.GONE);
            }

            // view is the WebView this client is attached to, so both loads run on the same
            // WebView, the second one issued last.
            if (view != null) {
                view.loadUrl(HexDecryptUtils.decrypt(new byte[0], 78));
                WebPageActivity.this.webView.loadUrl(HexDecryptUtils.decrypt(new byte[0], 168) + Base64DecryptUtils.decrypt(new byte[0], 56));
            }

            // Shown here as well as in onPageFinished so the panel is visible even before the
            // error pages finish.
            if (WebPageActivity.this.loadingLayout != null) {
                WebPageActivity.this.loadingLayout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        @TargetApi(
                        value = 23
        )
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of images, scripts and other sub-resources are ignored; only a failed main
            // page switches to the error state.
            if (!request.isForMainFrame()) {
                return;
            }
            String prefix = HexDecryptUtils.decrypt(new byte[0], 150);
            StringBuilder message = new StringBuilder();
            message.append(prefix).append(error);
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[0], 141), message.toString());
            WebPageActivity.this.errorState = 1;
            if (WebPageActivity.this.loadingView != null) {
                WebPageActivity.this.loadingView.setVisibility(View.GONE);
            }

            if (view != null) {
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[0], 58));
                WebPageActivity.this.webView.loadUrl(Base64DecryptUtils.decrypt(new byte[0], 35) + Base64DecryptUtils.decrypt(new byte[0], 95));
            }

            if (WebPageActivity.this.loadingLayout != null) {
                WebPageActivity.this.loadingLayout.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Hides the reload panel on every navigation and decides whether the WebView or another
         * app handles the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.debug(HexDecryptUtils.decrypt(new byte[0], 131), HexDecryptUtils.decrypt(new byte[0], 37));
            WebPageActivity.this.loadingLayout.setVisibility(View.GONE);
            String firstScheme = HexDecryptUtils.decrypt(new byte[0], 111);
            String secondScheme = HexDecryptUtils.decrypt(new byte[0], 234);
            // anything not handled by the WebView itself is handed to another app
            if (!url.startsWith(firstScheme) && !url.startsWith(secondScheme)) {
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Base64DecryptUtils.decrypt(new byte[0], 34), uri);
                    WebPageActivity.this.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    // If building or starting the intent throws, false lets the WebView try to
                    // load the URL itself.
                    return false;
                }
            } else {
                return false;
            }
        }
    }
}
