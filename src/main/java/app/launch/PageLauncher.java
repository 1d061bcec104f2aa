/*
 * Opens web content in one of two in-app activities. openUrl and openWebView hand the start to
 * ThreadUtils.post3 and pass the URL and title to WebViewActivity, packed in a LaunchInfo extra.
 * openPage starts WebPageActivity at once with URL, pager and device extras, but only from an
 * Activity.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.browser.WebViewActivity;
import com.zalbenex.WebPageActivity;

import app.ads.util.LogUtils;
import app.ads.util.ThreadUtils;
import app.sdk.core.singleton.Singleton;

public class PageLauncher extends Singleton {
    public static PageLauncher instance() {
        return (PageLauncher) Singleton.getInstance(PageLauncher.class);
    }

    public void openUrl(Context context, String url) {
        // A null title is passed, so LaunchInfo.title stays null.
        openWebView(context, url, null);
    }

    public void openWebView(final Context context, final String url, final String title) {
        ThreadUtils.post3(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, WebViewActivity.class);
                LaunchInfo info = new LaunchInfo();
                info.url = url;
                info.title = title;
                intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 244), info);
                // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a
                // non-Activity context such as the application; without the flag the call throws.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    public void openPage(Context context, String url, String pager, String device) {
        // A non-Activity context opens no page; the URL is only logged.
        if (context instanceof Activity) {
            Intent intent = new Intent(context, WebPageActivity.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 166), url);
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 9), pager);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 223), device);
            context.startActivity(intent);
        } else {
            String hint = HexDecryptUtils.decrypt(new byte[]{}, 185) + url;
            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 221), hint);
        }
    }

}
