/*
 * Builds a native ad card from the ad data: refresh inflates a content layout holding a ratio
 * frame and an icon, plus a separate bottom layout whose title, description and button texts are
 * filled from the ad data and registered on a view binder. Afterwards either setImageViewParams or
 * setMediaViewParams fills the ratio frame, and both also show the picture in the bottom layout's
 * main image. Both of those rely on adView and mainImage, which only refresh assigns, so refresh
 * must run first. The bitmap held in savedBitmap is recycled in release.
 */
package ad.sdk.banner.view.style;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.widget.RatioFrameLayout;
import com.yh.tydzz.mi.R;

import ad.adapter.base.AdCallback;
import ad.AdData;
import ad.AdViewProvider;
import ad.view.listener.AdViewBase;
import app.image.cache.ImageCache;
import app.ads.util.LogUtils;

/**
 * 带标题、描述和按钮的原生广告视图
 */
public class ActivityTracker2 extends AdViewBase {
    private static final String TAG = ActivityTracker2.class.getSimpleName();
    private RatioFrameLayout adView;
    private View contentView;
    private ImageView iconView;
    private ImageView mainImage;
    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered by a URL
     * load in addImageViews; release recycles whichever is held.
     */
    private Bitmap savedBitmap;
    private RelativeLayout bottomView;
    private View.OnClickListener clickListener;

    public ActivityTracker2(@NonNull Context context, AdData adConfig) {
        super(context, adConfig);
    }

    /**
     * Returns the bottom layout inflated in refresh, or null before refresh; this class never
     * attaches it, so the caller must place it.
     */
    public RelativeLayout getBottomView() {
        return bottomView;
    }

    /**
     * Stacks three layers in the frame: the cropped background copy and overlay drawable from
     * addImageViews, then a FIT_CENTER view of the original added last so it draws on top. An
     * image under 150 px on either side keeps its own pixel size, centered, instead of filling the
     * frame: a 120x300 bitmap gets 120x300 params, while a 300x300 one fills. The bitmap must be
     * non-null because its size is read.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.b45);
        mainImage.setImageBitmap(bitmap);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        if (bitmapWidth < 150 || bitmapHeight < 150) {
            params.width = bitmapWidth;
            params.height = bitmapHeight;
        }
        // A mutable copy is kept, so recycling it in release does not touch the bitmap passed in.
        savedBitmap = bitmap.copy(Bitmap.Config.RGB_565,true);
        addImageViews(adView, savedBitmap);
        adView.addView(imageView, params);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // The media view fills the frame; the bottom main image is still loaded with Glide from
        // the image URL when one is set.
        adView.addView(mediaView, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        if (!TextUtils.isEmpty(getImageUrl())) {
            Glide.with(mediaView.getContext()).load(getImageUrl()).into(mainImage);
        }
    }

    @Override
    public String getPlacement() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 8);
    }

    @Override
    public void release() {
        // The base release runs first, then the saved bitmap is recycled once; clearing the field
        // stops a second call from recycling it again.
        LogUtils.verbose(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 107) + adConfig2.getAdId());
        super.release();
        if (savedBitmap != null && !savedBitmap.isRecycled()) {
            savedBitmap.recycle();
            savedBitmap = null;
        }
    }

    @Override
    public void refresh() {
        // Inflated with no parent, so the layout params given to addView at the end decide its
        // size.
        contentView = View.inflate(getContext(), R.layout.agl, null);
        AdViewProvider.AdViewBinder adViewBinder = new AdViewProvider.AdViewBinder(contentView);
        adViewBinder.setAdViewId(R.id.eyr);
        slotType = adViewBinder;
        adView = contentView.findViewById(R.id.eyr);
        iconView = contentView.findViewById(R.id.w0r);
        // The bottom layout is inflated on its own and not added here; it holds the text views and
        // mainImage.
        bottomView = (RelativeLayout) View.inflate(getContext(), R.layout.u07, null);
        TextView title = bottomView.findViewById(R.id.tv_tittle);
        mainImage = bottomView.findViewById(R.id.tgt);
        adViewBinder.setTitleId(R.id.tv_tittle);
        TextView desc = bottomView.findViewById(R.id.tv_desc);
        adViewBinder.setDescId(R.id.tv_desc);
        TextView button = bottomView.findViewById(R.id.tv_btn);
        adViewBinder.setButtonId(R.id.tv_btn);
        adViewBinder.setAdViewId(R.id.eyr);
        title.setText(adConfig.getTitle());
        desc.setText(adConfig.getDescription());
        button.setText(adConfig.getSubtitle());
        // The three text views are appended to the inherited position list in title, description,
        // button order.
        position.add(title);
        position.add(desc);
        position.add(button);
        // The thumbnail is optional; without it the icon keeps whatever the layout gives it.
        if (adConfig.getThumbnail() != null) {
            iconView.setImageBitmap(adConfig.getThumbnail());
        }
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        frameParams.gravity = Gravity.CENTER;

        addView(contentView, frameParams);
    }

    @Override
    public boolean isAdLoaded() {
        // Reports loaded unconditionally, whatever state the views are in.
        return true;
    }

    /**
     * Fills the container in one of three ways: from a given bitmap, from the image URL loaded
     * asynchronously, or with a plain background color when neither exists.
     */
    private void addImageViews(RatioFrameLayout container, Bitmap sourceBitmap) {
        if (sourceBitmap != null) {
            int width = sourceBitmap.getWidth();
            int height = sourceBitmap.getHeight();
            // A center-cropped background with the overlay drawable stretched over it.
            ImageView backgroundImage = createImageView(getContext(), sourceBitmap);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(backgroundImage, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            ImageView overlayImage = new ImageView(getContext());
            overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImage.setImageResource(R.drawable.uce);
            container.addView(overlayImage, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Starts empty and is only filled if the asynchronous load succeeds.
                ImageView placeholderImage = createImageView(getContext(), (Bitmap)null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                container.addView(placeholderImage, layoutParams);
                ImageView overlayImage = new ImageView(getContext());
                overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
                overlayImage.setImageResource(R.drawable.uce);
                container.addView(overlayImage, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                loadImage(imageUrl, new ImageCache.EventListener() {
                    @Override
                    public void onFailure(String url, String error) {
                        // Views are touched only while adConfig2 is non-null; otherwise the
                        // failure is just logged.
                        AdCallback callback = adConfig2;
                        if (callback != null) {
                            LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 18) + error);
                            // On failure the container falls back to a solid background color.
                            container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 215)));
                        } else {
                            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 30));
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        AdCallback callback = adConfig2;
                        if (callback != null) {
                            // A success callback may still carry a null bitmap, which is handled
                            // like a failure with a fallback color.
                            if (bitmap == null) {
                                LogUtils.warn(TAG, HexDecryptUtils.decrypt(new byte[]{}, 167));
                                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 129)));
                            } else {
                                LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 156));
                                // Storing the loaded bitmap here means release will recycle it
                                // too.
                                savedBitmap = bitmap;
                                placeholderImage.setImageBitmap(savedBitmap);
                            }
                        } else {
                            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 91));
                        }
                    }
                });
            } else {
                // 图片地址为空，使用回退背景色
                container.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 137)));
            }
        }

        // Logged after every branch, including the asynchronous one before its callback fires.
        LogUtils.warn(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 220));
    }
}
