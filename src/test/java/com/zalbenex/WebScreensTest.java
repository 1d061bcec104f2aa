/*
 * Covers the web screens and the debug settings with Robolectric. For pages, it checks how
 * launchers turn a page request into a started activity and what the web page loads. It also
 * checks how the page's JavaScript bridge, error handling, downloads and back key behave, and how
 * the SDK web view walks its history on back. Each test builds the activity from the intent a
 * launcher started, then drives it through shadows of the web view, main looper, dialogs and
 * toasts. The debug test changes static state in DebugUnlock and SettingsStore, and it clears the
 * unlock flag at its end so other tests start locked.
 */
package com.zalbenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.browser.WebViewActivity;
import com.quatetia.settings.DebugSettingsActivity;
import com.store.SettingsStore;
import com.xiaomi.gamecenter.sdk.web.webview.SdkWebView;
import com.xiaomi.gamecenter.sdk.web.webview.WebViewKeyListener;
import com.yh.tydzz.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import app.bootstrap.MainController;
import app.launch.PageLauncher;
import app.launch.LaunchInfo;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    /**
     * One back key press shared by several tests; being ACTION_DOWN, it is the event the page and
     * the key listener act on.
     */
    private static final KeyEvent BACK = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

    @Test
    public void webPageLoadsItsUrlAndRelaysTheJsBridge() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        PageLauncher.instance().openPage(game, "https://pages.test/a", "pager", "https://pages.test/event");
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), started.getComponent().getClassName());
        // url, page type and title are three hidden extra keys that collide: the page gets the last value put.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.tl);
        // Both the loaded URL and the title text equal the last argument, the value that wins the
        // key collision.
        assertEquals("https://pages.test/event", shadowOf(webView).getLastLoadedUrl());
        assertEquals("https://pages.test/event", ((TextView) page.findViewById(R.id.udw)).getText().toString());
        // No view with this id exists in the page once it is set up.
        assertNull(page.findViewById(R.id.qk0));

        // The registered object is taken from the web view's shadow and called directly, as page
        // script would call it.
        WebPageActivity.JsBridge bridge = (WebPageActivity.JsBridge) shadowOf(webView).getJavascriptInterface("");
        bridge.giveReward("10 gems");
        // giveReward sets result code 2 and puts the reward text into the result intent.
        assertEquals(2, shadowOf(page).getResultCode());
        assertEquals("10 gems", shadowOf(page).getResultIntent().getStringExtra(""));

        // a secure page takes no plain-http parts; a part that fails leaves the page, only the page's own failure
        // turns it into the error page
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A failure on a request that is not for the main frame must leave errorState at 0 and
        // load nothing new; the error object itself is passed as null.
        client.onReceivedError(webView, request(false), null);
        assertEquals(0, page.errorState);
        assertEquals("https://pages.test/event", shadowOf(webView).getLastLoadedUrl());
        // The same failure on a main-frame request moves errorState to 1.
        client.onReceivedError(webView, request(true), null);
        assertEquals(1, page.errorState);

        // a download asks first; a dialog backed out of asks again on the next download
        DownloadListener downloads = shadowOf(webView).getDownloadListener();
        // The arguments are URL, user agent, content disposition, MIME type and content length.
        downloads.onDownloadStart("https://pages.test/a.apk", "", "", "", 1);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.cancel();
        // Dialog cancel and dismiss callbacks are delivered through the main looper, so it is
        // idled before the second download is started.
        shadowOf(Looper.getMainLooper()).idle();
        downloads.onDownloadStart("https://pages.test/b.apk", "", "", "", 1);
        // A different dialog proves the page no longer treats the cancelled one as open.
        assertNotSame(ask, ShadowAlertDialog.getLatestAlertDialog());
        // Back on the page is consumed and finishes the activity.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, BACK));
        assertTrue(page.isFinishing());
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy whose isForMainFrame returns the given flag.
     * Every other method returns null, so the code under test may call only that one: a boolean
     * method such as hasGesture would fail unboxing null.
     */
    private static WebResourceRequest request(boolean forMainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebScreensTest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("isForMainFrame") ? forMainFrame : null);
    }

    @Test
    public void webPageWithoutUrlToastsAndFinishes() {
        // Started with no extras at all, the page shows one toast and finishes during setup.
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class).setup().get();
        assertTrue(page.isFinishing());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void launchersOpenTheWebViewOnlyFromWhereTheyCan() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // openUrl from an activity leads to WebViewActivity; the looper is idled first so a start
        // that openUrl posts has happened before the intent is read.
        PageLauncher.instance().openUrl(game, "https://pages.test/help");
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // The activity exposes its web view as a field, and the shadow records the URL it loaded.
        assertEquals("https://pages.test/help", shadowOf(web.webView).getLastLoadedUrl());

        // from the application the web view opens in a task of its own
        PageLauncher.instance().openUrl(RuntimeEnvironment.getApplication(), "https://pages.test/help");
        shadowOf(Looper.getMainLooper()).idle();
        Intent fromApp = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Masking keeps only the new-task bit, so other flags on the intent do not affect the
        // check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, fromApp.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike openUrl, openPage from the application context starts nothing.
        PageLauncher.instance().openPage(RuntimeEnvironment.getApplication(), "https://pages.test/a", "", "");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A LaunchInfo with nothing set in it makes the web view finish during setup.
        Intent noInfo = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("info", new LaunchInfo());
        assertTrue(Robolectric.buildActivity(WebViewActivity.class, noInfo).setup().get().isFinishing());
    }

    @Test
    public void sdkWebViewBackKeyWalksHistoryThenThePageThenGivesUp() {
        SdkWebView view = new SdkWebView(RuntimeEnvironment.getApplication());
        WebViewKeyListener listener = new WebViewKeyListener(view);
        // The history is filled directly through its list, oldest entry first.
        view.historyManager.urls.add("https://pages.test/1");
        view.historyManager.urls.add("https://pages.test/2");
        // With two entries, back loads the previous one and is consumed.
        assertTrue(listener.onKey(view, KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("https://pages.test/1", shadowOf(view.getWebView()).getLastLoadedUrl());
        // With one entry left, back is not consumed.
        assertFalse(listener.onKey(view, KeyEvent.KEYCODE_BACK, BACK));
        // The same key as a key-up is not consumed either.
        assertFalse(listener.onKey(view, KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));

        // With history turned off, back is consumed and a javascript: URL is loaded into the page
        // instead.
        view.historyEnabled = false;
        assertTrue(listener.onKey(view, KeyEvent.KEYCODE_BACK, BACK));
        assertEquals("javascript:()", shadowOf(view.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void debugSettingsUnlockWithTodaysCodeThenSave() {
        // DebugUnlock.unlocked is static, so it is cleared here first.
        app.state.holder.DebugUnlock.unlocked = false;
        // The stored values are seeded before the activity exists, so the checks after saving show
        // the screen kept them.
        SettingsStore.setToggle(1);
        SettingsStore.setLabel("my-label");
        SettingsStore.setTertiary("my-tertiary");
        DebugSettingsActivity settings = Robolectric.buildActivity(DebugSettingsActivity.class).setup().get();
        // Opening the settings turns on verbose in MainController's instance.
        assertTrue(MainController.getInstance2().verbose);
        View panel = settings.findViewById(R.id.pp3);
        assertEquals(View.INVISIBLE, panel.getVisibility());

        AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
        EditText code = lock.findViewById(R.id.i7r);
        // A wrong code leaves the panel invisible.
        code.setText("yesterday");
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, panel.getVisibility());
        // The code is a hidden prefix and today's date in a hidden pattern: both read as "".
        code.setText("");
        lock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(app.state.holder.DebugUnlock.unlocked);

        ((EditText) settings.findViewById(R.id.d36)).setText("auth-42");
        settings.findViewById(R.id.huc).performClick();
        assertEquals("auth-42", SettingsStore.getAuthCode());
        assertEquals("default", SettingsStore.getRegion());
        assertEquals(1, SettingsStore.getToggle());
        // the presets' first callback on layout leaves the stored values in their fields
        assertEquals("my-label", SettingsStore.getLabel());
        assertEquals("my-tertiary", SettingsStore.getTertiary());
        ((Spinner) settings.findViewById(R.id.kxu)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("test", ((EditText) settings.findViewById(R.id.b6u)).getText().toString());
        // The ehd button empties the hei text, and cri then closes the settings.
        settings.findViewById(R.id.ehd).performClick();
        assertEquals("", ((TextView) settings.findViewById(R.id.hei)).getText().toString());
        settings.findViewById(R.id.cri).performClick();
        assertTrue(settings.isFinishing());
        // Cleared again at the end so later tests start locked.
        app.state.holder.DebugUnlock.unlocked = false;
    }
}
