/*
 * Full-screen ad view that shows either a bitmap or a media view inside a ratio container, under a
 * title, a description, the host app's branding row, an action button and a skip countdown.
 * refresh() must run first: it inflates one of two layouts chosen from the configured screen
 * orientation, binds the views into an AdViewBinder stored in slotType, and builds the timer. Then
 * setImageViewParams or setMediaViewParams fills adContainer and attaches the logo row.
 * loadResource starts the 4-second timer, and the timer's end, a tap on the countdown text, or an
 * outside call reaches release(), which cancels the timer before the inherited teardown.
 */
package ad.sdk.ads.view.banner;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.welvatia.RippleLoadingView;
import com.widget.RatioFrameLayout;
import com.yh.tydzz.mi.R;

import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.AdData;
import ad.AdViewProvider.AdViewBinder;
import ad.view.listener.AdViewBase;
import app.config.remote.AppConfigManager;
import app.image.cache.ImageCache;
import app.ads.util.LogUtils;

/**
 * Full-screen ad view: supports both image and media content,
 * displays a countdown timer, and renders a rich layout with title,
 * description, app info icon, and action button.
 */
public class CountdownCallback extends AdViewBase {

    /** Root layout for the inner ad content. */
    public ViewGroup rootView;

    /** Closes the ad 4 seconds after it is started. */
    public CountDownTimer countdownTimer;

    /**
     * Assigned in refresh(); the timer's onTick reads it through getCountdownText and skips the
     * update while it is null.
     */
    public TextView countdownText;
    /**
     * Ratio-keeping frame that receives the ad bitmap or media view, the optional background
     * layers and the logo row.
     */
    public RatioFrameLayout adContainer;
    /**
     * Horizontal row built in code rather than inflated, so it exists before the content methods
     * attach it to adContainer.
     */
    public LinearLayout buttonRow;

    public CountdownCallback(Context context, AdData adConfig) {
        super(context, adConfig);
    }

    /**
     * Wires taps for the whole view and the countdown text, then hands the action button's inner
     * view to the inherited download handling.
     */
    private void setListener(RippleLoadingView adButton) {
        // An empty listener still makes this view clickable, so taps on blank areas are consumed
        // here instead of reaching views behind the full-screen ad.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Countdown text acts as a close/skip button
        countdownText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
        setDownloadListener(adButton.getButtonView());
    }

    /**
     * Adds a background image or image-loading placeholder behind
     * the ad content. If {@code preloadedBitmap} is non-null it is
     * used directly; otherwise the image is loaded asynchronously
     * from the ad's image URL.
     */
    public final void addBackground(RatioFrameLayout container, Bitmap preloadedBitmap) {
        // With a bitmap, the stack is the bitmap with the uce drawable stretched over it; no
        // network load happens.
        if (preloadedBitmap != null) {
            container.addView(
                    createImageView(getContext(), preloadedBitmap),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.uce);
            container.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The placeholder is added empty now so layering is fixed before the load returns;
                // the callback only swaps its bitmap.
                ImageView placeholder = createImageView(getContext(), null);
                container.addView(placeholder, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.uce);
                container.addView(overlay, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                loadImage(imageUrl, new ImageCache.EventListener() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap resource) {
                        // If the config read through getAdConfig is null when the load completes,
                        // the bitmap is dropped and the placeholder stays empty.
                        if (getAdConfig(CountdownCallback.this) == null) {
                            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 190), Base64DecryptUtils.decrypt(new byte[]{}, 114));
                            return;
                        }
                        if (resource != null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 66), Base64DecryptUtils.decrypt(new byte[]{}, 249));
                            placeholder.setImageBitmap(resource);
                        } else {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 170), Base64DecryptUtils.decrypt(new byte[]{}, 224));
                        }
                    }

                    @Override
                    public void onFailure(String imageUrl, String reason) {
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 186), HexDecryptUtils.decrypt(new byte[]{}, 22) + reason);
                    }
                });
            }
        }
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 5), HexDecryptUtils.decrypt(new byte[]{}, 5));
    }

    /**
     * Fills the app branding row with the host app's icon, label,
     * and version name.
     */
    public final void fillAppInfo() {
        // These ids must exist in both inflatable layouts, since rootView may be either one.
        TextView appName = rootView.findViewById(R.id.n7t);
        TextView appVersion = rootView.findViewById(R.id.uif);
        ImageView appIcon = rootView.findViewById(R.id.uq8);

        try {
            PackageManager pm = getContext().getPackageManager();
            // Reads this app's own package info, so the row shows the host app, not the
            // advertiser.
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            int labelRes = pi.applicationInfo.labelRes;
            appName.setText(getContext().getResources().getString(labelRes));
            appVersion.setText(pi.versionName);
            appIcon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refresh() {
        // Select layout variant from config
        int layoutIndex = AppConfigManager.getInstance().getScreenOrientation();
        // A value of 0 picks layout ifr and container orientation 0; any other value picks xcy and
        // orientation 1.
        if (layoutIndex == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.ifr, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.xcy, null);
        }

        TextView title = rootView.findViewById(R.id.title_text);
        countdownText = rootView.findViewById(R.id.gw8);
        adContainer = rootView.findViewById(R.id.n6q);
        TextView desc = rootView.findViewById(R.id.vu5);
        RippleLoadingView btnLoading = rootView.findViewById(R.id.kqx);
        // The inner button view gets the clx id so that bindButton(R.id.clx) below addresses the
        // clickable view itself rather than the RippleLoadingView wrapper.
        btnLoading.getButtonView().setId(R.id.clx);

        // Row for the ad logo
        buttonRow = new LinearLayout(getContext());
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        // The ogd id lets bindButtonRow refer to this row even though it is not yet inside
        // rootView.
        buttonRow.setId(R.id.ogd);

        AdViewBinder binder = new AdViewBinder(rootView);
        binder.bindButton(R.id.clx);
        binder.bindTitle(R.id.title_text);
        binder.bindDescription(R.id.vu5);
        binder.bindContainer(R.id.n6q);
        binder.bindButtonRow(R.id.ogd);
        slotType = binder;

        // Container orientation follows the layout variant
        if (layoutIndex == 0) {
            adContainer.setScreenOrientation(0);
        } else {
            adContainer.setScreenOrientation(1);
        }

        // 4-second countdown timer
        countdownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division plus one gives a ceiling-style label: 3999 ms gives 3 and shows
                // 4, and 999 ms gives 0 and shows 1. The check below suppresses only a tick
                // reporting 4000 ms or more.
                long remainSec = millisUntilFinished / 1000;
                if (getCountdownText(CountdownCallback.this) != null) {
                    if (remainSec < 4) {
                        getCountdownText(CountdownCallback.this).setVisibility(VISIBLE);
                        getCountdownText(CountdownCallback.this).setText(
                                Base64DecryptUtils.decrypt(new byte[]{}, 160) + (remainSec + 1) + Base64DecryptUtils.decrypt(new byte[]{}, 71));
                    }
                }
            }

            @Override
            public void onFinish() {
                // Finishing closes the ad through the same path as a tap on the countdown text.
                release();
            }
        };

        // White background without padding or margins
        View rootBg = rootView.findViewById(R.id.r7u);
        rootBg.setBackgroundColor(0xFFFFFFFF);
        rootBg.setPadding(0, 0, 0, 0);
        FrameLayout.LayoutParams rootLp =
                (FrameLayout.LayoutParams) rootBg.getLayoutParams();
        rootLp.setMargins(0, 0, 0, 0);
        rootBg.setLayoutParams(rootLp);
        position.add(rootBg);

        // Without a config, refresh stops here: rootView is never added to this view and no
        // listeners are wired, though the timer already exists.
        if (adConfig == null) return;

        // Style the action button
        if (btnLoading != null) {
            btnLoading.setButtonColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 98)));
            btnLoading.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 60)));
        }

        // Resolve texts with fallbacks
        String rawTitle = TextUtils.isEmpty(adConfig.getTitle()) ? "" : adConfig.getTitle();
        // The description and action label fall back to fixed texts when empty, while the title
        // falls back to an empty string.
        String rawDesc = !TextUtils.isEmpty(adConfig.getDescription())
                ? adConfig.getDescription() : HexDecryptUtils.decrypt(new byte[]{}, 89);
        String rawAction = !TextUtils.isEmpty(adConfig.getSubtitle())
                ? adConfig.getSubtitle() : Base64DecryptUtils.decrypt(new byte[]{}, 76);

        // The title_text view receives the description text, not the title.
        if (title != null && !TextUtils.isEmpty(rawDesc)) {
            title.setText(rawDesc);
        }

        if (!TextUtils.isEmpty(rawTitle) || !TextUtils.isEmpty(rawDesc)) {
            // The description view shows the title when there is one and otherwise the
            // description. For example, an empty title with description "abc" shows "abc".
            String showText = TextUtils.isEmpty(rawTitle) ? rawDesc : rawTitle;
            desc.setVisibility(VISIBLE);
            desc.setText(showText);
        }

        position.add(adContainer);
        position.add(btnLoading);

        // The button label is the config's subtitle or its fallback.
        btnLoading.getButtonView().setText(rawAction);

        fillAppInfo();
        setListener(btnLoading);

        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 100));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        // Adding rootView last means the view tree only appears once every child has been filled.
        addView(rootView, lp);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // A null bitmap leaves adContainer empty and marks the media as not ready. Configs whose
        // priority is -1 report IMAGE_FAILED; the others only get a value set to an empty string.
        if (bitmap == null) {
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 88), Base64DecryptUtils.decrypt(new byte[]{}, 207));
            // No image: record it on the config or report the failure
            if (adConfig2.getPriority() != -1) {
                adConfig2.setValue(Base64DecryptUtils.decrypt(new byte[]{}, 66), "");
            } else {
                AdCallback.reportEvent(adConfig2.getValue(HexDecryptUtils.decrypt(new byte[]{}, 202)), AdCallback.Event.IMAGE_FAILED, adConfig2.getAdId());
            }
            mediaReady = false;
            return;
        }

        ImageView adImage = new ImageView(getContext());
        adImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        adImage.setImageBitmap(bitmap);
        adImage.setId(R.id.b45);

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        adParams.gravity = Gravity.CENTER;

        // Small bitmaps use their natural dimensions
        if (bmpWidth < 150 || bmpHeight < 150) {
            adParams.width = bmpWidth;
            adParams.height = bmpHeight;
        }

        // Wide images set the container ratio
        if (bmpWidth > bmpHeight) {
            adContainer.setRatio(1.0f * bmpWidth / bmpHeight);
        }
        adContainer.addView(adImage, adParams);

        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo row is added after the image so it draws on top in the bottom-right corner.
        adContainer.addView(buttonRow, btnParams);

        setGGLogo(buttonRow);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mediaParams.gravity = Gravity.CENTER;

        // Media always gets a fixed 4:3 ratio, about 1.333, whatever its real size.
        adContainer.setRatio(4.0f / 3);
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 1) + 4.0f / 3);

        // Passing null makes addBackground load the config's image URL as a layer behind the
        // media; the media view is added after it and so draws above it.
        addBackground(adContainer, null);
        adContainer.addView(mediaView, mediaParams);

        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        adContainer.addView(buttonRow, btnParams);

        setGGLogo(buttonRow);
    }

    @Override
    public boolean isAdLoaded() {
        // Always returns true; resizing this view to fill and center in its parent is a side
        // effect of the check.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);
        return true;
    }

    @Override
    public void loadResource(AdHost adInfo, String slotId) {
        // The timer is started only after the inherited load, and only if refresh() has already
        // created it.
        super.loadResource(adInfo, slotId);
        if (countdownTimer != null) {
            countdownTimer.start();
        }
    }

    @Override
    public String getPlacement() {
        return HexDecryptUtils.decrypt(new byte[]{}, 184);
    }

    /**
     * Static accessors let the anonymous timer and image callbacks read these fields from the
     * enclosing view.
     */
    public static AdCallback getAdConfig(CountdownCallback view) {
        return view.adConfig2;
    }

    public static TextView getCountdownText(CountdownCallback view) {
        return view.countdownText;
    }

    /**
     * Cancels the countdown timer and delegates to the parent
     * release.
     */
    @Override
    public void release() {
        // Cancelling first keeps a pending onFinish from calling release() a second time when the
        // ad was closed by tapping the countdown text.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.release();
    }
}
