/*
 * Builds an ad view from one media source: an existing View, a cover bitmap, or an image fetched
 * by URL. Failures go to adConfig2 or to AdCallback.report. Construction calls setAdResources when
 * isAdLoaded() is true. The chosen branch sets mediaReady, and once media is ready setAdCallback
 * attaches the content and loadResource hands this view to a host or to the ActivityEventHandler
 * manager. The shared state is adConfig, adConfig2, mediaReady, slotType and position, all
 * inherited from BaseAdView.
 */
package ad.view.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.yh.tydzz.mi.R;

import java.util.List;

import ad.AdData;
import ad.AdViewProvider;
import ad.adapter.base.AdHost;
import ad.adapter.base.AdCallback;
import ad.sdk.core.adapter.ActivityEventHandler;
import app.ads.util.LogUtils;
import app.image.cache.ImageCache;
import app.ui.DensityUtils;

public abstract class AdViewBase extends BaseAdView {

    public AdViewBase(@NonNull Context context, AdData adInfo) {
        this(context, null, adInfo);
    }

    public AdViewBase(@NonNull Context context, @Nullable AttributeSet attrs, AdData adInfo) {
        this(context, attrs, 0, adInfo);
    }

    /**
     * Resources are set with a null host, so a later image-load success shows this view through
     * the ActivityEventHandler manager rather than a host.
     */
    public AdViewBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdData adInfo) {
        super(context, attrs, defStyleAttr, adInfo);
        if (isAdLoaded())
            setAdResources(null);
    }

    /**
     * Returns the first non-empty entry of getUrls(), so ["", "a"] yields "a". With no such entry
     * it falls back to getLabel(), and it returns null when adConfig is null.
     */
    public String getImageUrl() {
        String url;
        if (adConfig != null) {
            List<String> items;
            items = adConfig.getUrls();
            if (items != null && items.size() > 0) {
                for (String item : items) {
                    if (!TextUtils.isEmpty(item)) {
                        return item;
                    }
                }
            }
            url = adConfig.getLabel();
        } else {
            url = null;
        }
        return url;
    }

    /**
     * Source priority is an existing view, then the cover bitmap, then a URL to load, and
     * otherwise a failure report. Unlike getImageUrl, this method needs adConfig to be non-null.
     */
    @Override
    public void setAdResources(AdHost adHost) {
        View adView = adConfig.getView();
        String imageUrl = getImageUrl();
        if (adView != null) {
            // A View can have only one parent, and adding one that is still attached throws
            // IllegalStateException.
            if (adView.getParent() != null) {
                // 先从原父布局移除
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Setting mediaReady lets render() attach and show the ad.
            mediaReady = true;
            setMediaViewParams(adView);
        } else if (adConfig.getCover() != null) {
            mediaReady = true;
            setImageViewParams(adConfig.getCover());
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // Loading is asynchronous, and the result only takes effect if the callback succeeds.
            loadImage(imageUrl, new ImageCache.EventListener() {
                @Override
                public void onFailure(String link, String e) {
                    if (adConfig2 == null) {
                        LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 162));
                        return;
                    }

                    // 0xFFFFFFFF is the int -1. Any other status reports through
                    // adConfig2.reportError; -1 reports LOAD_FAILED through the static
                    // AdCallback.report with adConfig2's timeout.
                    if (adConfig2.getStatus() != 0xFFFFFFFF)
                        adConfig2.reportError(HexDecryptUtils.decrypt(new byte[]{}, 24), e, "", "");
                    else AdCallback.report(adConfig2.getText(HexDecryptUtils.decrypt(new byte[]{}, 225)), AdCallback.ActivityTracker.LOAD_FAILED, adConfig2.getTimeout());
                }

                @Override
                public void onSuccess(String imageUrl, Bitmap bitmap) {
                    if (adConfig2 == null) {
                        LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 36));
                        return;
                    } else if (bitmap == null) {
                        adConfig2.reportError(HexDecryptUtils.decrypt(new byte[]{}, 35), HexDecryptUtils.decrypt(new byte[]{}, 188), "", "");
                        return;
                    } else if (bitmap.isRecycled()) {
                        adConfig2.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 49), "", "");
                        return;
                    }
                    // Storing the bitmap as the cover makes a later setAdResources call take the
                    // cover branch instead of loading again.
                    adConfig.setCover(bitmap);
                    mediaReady = true;
                    setImageViewParams(bitmap);
                    // These steps repeat render()'s, because render() may already have run while
                    // mediaReady was still false.
                    if (slotType != null) {
                        setAdCallback(slotType.getView());
                    }
                    loadResource(adHost, getPlacement());
                }
            });
        } else if (adConfig2 == null) {
            // No view, cover or URL is available, and the failure is reported the same way as a
            // load failure.
            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 56), HexDecryptUtils.decrypt(new byte[]{}, 162));
        } else if (adConfig2.getStatus() != 0xFFFFFFFF)
            adConfig2.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 7), Base64DecryptUtils.decrypt(new byte[]{}, 116), "", "");
        else AdCallback.report(adConfig2.getText(HexDecryptUtils.decrypt(new byte[]{}, 185)), AdCallback.ActivityTracker.LOAD_FAILED, adConfig2.getTimeout());


    }

    public void setDownloadListener(TextView btnDownload) {
        adConfig.setConfig(new AdData.AdConfig() {
        });
    }

    /**
     * Adds a white source label when getUrl() is non-empty, then always adds a logo image 15dp
     * tall with a 10dp left margin.
     */
    public void setGGLogo(LinearLayout popView) {
        if (adConfig == null) {
            return;
        }
        if (!TextUtils.isEmpty(adConfig.getUrl())) {
            TextView tv = new TextView(getContext());
            tv.setId(R.id.tv_source);
            tv.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 74)));
            tv.setText(adConfig.getUrl());
            tv.setPadding(DensityUtils.dpToPx(getContext(), 5), 0, DensityUtils.dpToPx(getContext(), 5), 0);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.WHITE);
            tv.setTextSize(10);
            tv.setText(adConfig.getUrl());
            popView.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int height = DensityUtils.dpToPx(getContext(), 15);
        int width;
        ImageView iv = new ImageView(getContext());
        if (adConfig.getThumbnail() != null) {
            // 按缩略图宽高比计算宽度
            width = (adConfig.getThumbnail().getWidth() * height / adConfig.getThumbnail().getHeight());
            iv.setImageBitmap(adConfig.getThumbnail());
        } else {
            // Without a thumbnail, a 30dp-wide bundled drawable is used.
            width = DensityUtils.dpToPx(getContext(), 30);
            iv.setImageResource(R.drawable.gny);
        }
        iv.setId(R.id.rwr);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, DensityUtils.dpToPx(getContext(), 15));
        params.leftMargin = DensityUtils.dpToPx(getContext(), 10);
        popView.addView(iv, params);
    }


    /**
     * 刷新间隔，小于0时默认1000
     */
    public int getRefreshInterval(AdCallback adContent) {
        int interval = adContent.getInt(HexDecryptUtils.decrypt(new byte[]{}, 248));
        // Only negative values fall back, so -1 becomes 1000 and 0 is returned unchanged.
        return interval < 0 ? 1000 : interval;
    }


    /**
     * The two calls sit in separate try blocks so that a failure in attachAd still lets bindLayout
     * run. The FrameLayout.LayoutParams cast throws ClassCastException for other params types, and
     * that exception is logged.
     */
    @Override
    public void setAdCallback(AdViewProvider adProvider) {
        try {
            adConfig.attachAd(adProvider, position, (FrameLayout.LayoutParams) adProvider.getContentView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 227), e);
        }

        try {
            adConfig.bindLayout((ViewGroup) adProvider.getContentView(), position, adProvider.getContentView().getLayoutParams());
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 129), Base64DecryptUtils.decrypt(new byte[]{}, 46), e);
        }
    }


    /**
     * adConfig2 is cleared and then prepared before its status is read. A status other than -1
     * retries loading unless either text value matches its configured constant, and -1 reports
     * SHOW_FAILED. Display happens even when adConfig2 is null.
     */
    @Override
    public void loadResource(AdHost host, String placement) {
        if ((adConfig2) != null) {
            adConfig2.clear();
            adConfig2.prepare();
            if (adConfig2.getStatus() != 0xFFFFFFFF) {
                if (!HexDecryptUtils.decrypt(new byte[]{}, 158).equalsIgnoreCase(adConfig2.getText(Base64DecryptUtils.decrypt(new byte[]{}, 241))) && !HexDecryptUtils.decrypt(new byte[]{}, 82).equalsIgnoreCase(adConfig2.getText(HexDecryptUtils.decrypt(new byte[]{}, 211)))) {
                    adConfig2.retryLoad();
                }
            } else {
                AdCallback.report(adConfig2.getText(Base64DecryptUtils.decrypt(new byte[]{}, 220)), AdCallback.ActivityTracker.SHOW_FAILED, adConfig2.getTimeout());
            }
        }

        try {
            // Without a host, the global ActivityEventHandler manager shows the view. Exceptions
            // here are logged and not rethrown.
            if (host != null) {
                host.showAdInView(this, placement);
            } else {
                ActivityEventHandler.getManager().showView(this, placement);
            }
        } catch (Exception e) {
            LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 17), e);
        }
    }

    /**
     * The shared ImageCache instance reports the result through the listener's onSuccess or
     * onFailure.
     */
    public void loadImage(String url, ImageCache.EventListener imageLoadListener) {
        ImageCache.getInstance().load(getContext(), url, imageLoadListener);
    }

    @Override
    public  void render(AdHost host) {
        // Before media is ready nothing happens here. The image-load success callback then
        // performs these same two steps.
        if (mediaReady) {
            if (slotType != null) {
                setAdCallback(slotType.getView());
            }
            loadResource(host, getPlacement());
        }
    }

    /**
     * The image view is tagged and crops to fill. A null bitmap gets a solid background color
     * instead, so a placeholder still appears.
     */
    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(HexDecryptUtils.decrypt(new byte[]{}, 135));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 79)));
        }
        return imageView;
    }
}
