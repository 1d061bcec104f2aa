/*
 * Shows a banner over a looping local GIF background. refresh() inflates the layout, wires the
 * binder, has Glide load the GIF into gifView and makes the close button call release().
 * isAdLoaded() sizes the banner and its GIF from the style. If the container looked up by key is
 * narrower, it widens that container and keeps the old width in savedWidth; release() puts that
 * width back before the base release.
 */
package ad.sdk.banner.view.style;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.yh.tydzz.mi.R;

import ad.sdk.core.adapter.ActivityEventHandler;
import ad.AdData;
import ad.AdViewProvider;
import ad.view.listener.AdViewBase;
import app.ui.DensityUtils;

/**
 * 本地gif背景的横幅广告视图
 */
public class AdBannerView extends AdViewBase {
    public View rootView;
    public RatioFrameLayout adView;
    public ImageView closeButton;
    public ImageView gifView;
    // 容器被加宽前的原宽度，release时恢复；-3 表示未加宽
    public int savedWidth = -3;

    public AdBannerView(@NonNull Context context, AdData adConfig) {
        super(context, adConfig);
    }

    @Override
    public String getPlacement() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 227);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        // The bitmap takes its own width and fills the height, scaled to fit.
        adView.addView(imageView, new FrameLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View view) {
        adView.addView(view, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
    }

    @Override
    public void refresh() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.bcr, null);
        addView(rootView);
        adView = rootView.findViewById(R.id.n6q);
        closeButton = rootView.findViewById(R.id.gw8);
        LinearLayout gg = rootView.findViewById(R.id.ogd);
        gifView = rootView.findViewById(R.id.wi_);
        AdViewProvider.AdViewBinder adViewBinder = new AdViewProvider.AdViewBinder(rootView);
        adViewBinder.setAdViewId(R.id.n6q);
        adViewBinder.setLayoutId(R.id.ogd);
        this.slotType = adViewBinder;
        adView.setRatio(1.6f);
        adView.setScreenOrientation(0);
        // Glide plays an animated GIF from a resource, so the background keeps animating without
        // further calls.
        Glide.with(getContext()).load(R.drawable.native_msg_gif_bg).into(gifView);
        setGGLogo(gg);
        position.add(rootView);
        position.add(adView);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
    }

    @Override
    public boolean isAdLoaded() {
        int style = adConfig2.getStyle();
        int height = DensityUtils.dpToPx(getContext(), 50.0F);
        ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
        if (style == 7) {
            height = DensityUtils.dpToPx(getContext(), 80.0F);
            closeParams.height = height / 4;
            closeButton.setLayoutParams(closeParams);
        } else if (style == 8) {
            height = DensityUtils.dpToPx(getContext(), 100.0F);
            closeParams.height = height / 5;
            closeButton.setLayoutParams(closeParams);
        }
        int width = height * 6;
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams gifParams = gifView.getLayoutParams();
        gifParams.width = width;
        gifParams.height = height;
        gifView.setLayoutParams(gifParams);
        String groupKey = Base64DecryptUtils.decrypt(new byte[]{}, 165);
        ViewGroup container = ActivityEventHandler.getManager().getContainer(groupKey);
        if (container != null) {
            // 广告比容器宽时临时加宽容器
            ViewGroup.LayoutParams params = container.getLayoutParams();
            int originalWidth = params.width;
            // Only ever widens. A 720 px container with a 900 px banner stores 720 in savedWidth
            // and becomes 900 px wide. MATCH_PARENT (-1) and WRAP_CONTENT (-2) are smaller than
            // any positive width, so they get saved too, and -3 stays distinct from both.
            if (width > originalWidth) {
                savedWidth = originalWidth;
                params.width = width;
                container.setLayoutParams(params);
            }
        }
        return true;
    }

    @Override
    public void release() {
        ViewGroup container = ActivityEventHandler.getManager().getContainer(HexDecryptUtils.decrypt(new byte[]{}, 245));
        if (container != null) {
            // Restores only when a width was saved. The container is looked up again by key rather
            // than kept from isAdLoaded.
            if (savedWidth != -3) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = savedWidth;
                container.setLayoutParams(params);
            }
        }
        super.release();
    }
}
