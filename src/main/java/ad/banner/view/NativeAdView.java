/*
 * Builds a banner-style native ad inside an AdViewBase. refresh inflates the layout, finds the
 * content area, call-to-action text, title, subtitle, media container and close image, adds a
 * bottom-right action row, registers these ids with an AdViewBinder and fills the texts from
 * adConfig. Media arrives later through setImageViewParams (a bitmap) or setMediaViewParams (a
 * ready view). Each of these first calls fillContainer to stack a cover or remotely loaded image
 * and an overlay drawable, then adds the media on top and passes actionRow to setGGLogo, so
 * refresh must run before either. loadResource starts a looping swing on the CTA text, and release
 * recycles the held bitmap.
 */
package ad.banner.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.MediaFrameLayout;
import com.yh.tydzz.mi.R;

import app.core.util.time.AdViewUtils;
import app.image.cache.ImageCache;
import app.ads.util.LogUtils;
import ad.AdViewProvider;
import ad.AdData;
import ad.view.listener.AdViewBase;
import ad.adapter.base.AdHost;

// 原生横幅广告视图
public class NativeAdView extends AdViewBase {

    /**
     * A dp value used as a height: isAdLoaded gives this view that height, and refresh sizes the
     * media container's width from it at 16:9. For example, if dpToPx turns 100 dp into 200 px,
     * the media width is 200 * 16 / 9 = 355 px after integer division.
     */
    public static int baseWidth = 100;

    // 容器视图
    public ViewGroup rootView;

    /**
     * Created in refresh and pinned to the bottom-right of contentLayout; both media setters pass
     * it to setGGLogo.
     */
    public LinearLayout actionRow;

    public RelativeLayout contentLayout;

    /**
     * Set in refresh. Children are stacked in the order they are added, and later children draw
     * above earlier ones, so the ad media sits over the cover and overlay images from
     * fillContainer.
     */
    public MediaFrameLayout mediaContainer;

    // 下载按钮
    public TextView ctaText;

    /**
     * Holds either the RGB_565 copy made in setImageViewParams or the bitmap delivered by the
     * async load in fillContainer; release recycles whichever one is held at that time.
     */
    public Bitmap cachedBitmap2;

    static {
        Base64DecryptUtils.decrypt(new byte[0], 204);
    }


    /**
     * Only passes the context and ad data to AdViewBase; no child views exist until refresh runs.
     */
    public NativeAdView(@NonNull Context context, AdData parent) {
        super(context, parent);
    }


    @Override
    public void setDownloadListener(TextView downloadButton) {
        adConfig.setConfig(new AdData.AdConfig() {
        });
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(com.yh.tydzz.mi.R.id.b45);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 小尺寸的正方形图片保持原始大小
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        // Only square images smaller than 150 px keep their pixel size and are centred. For
        // example, 120x120 is shown at 120 px, while 200x200 or 120x100 fill the container and are
        // scaled by FIT_CENTER. Because both sides are equal here, the second test reduces to
        // width < 150.
        if (width == height) {
            if (width < 150 || height < 150) {
                params.width = width;
                params.height = height;
            }
        }

        // 缓存bitmap2
        cachedBitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);

        // Receives the RGB_565 copy, which has no alpha, as the cover, so the cover branch is
        // taken. If Bitmap.copy returned null, fillContainer falls back to the image URL instead.
        fillContainer(mediaContainer, cachedBitmap2);
        mediaContainer.addView(imageView, params);
        setGGLogo(actionRow);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        // The cover comes from adConfig.getCover(); when it is null, fillContainer tries the image
        // URL or sets a background colour.
        fillContainer(mediaContainer, adConfig.getCover());
        mediaContainer.addView(mediaView, params);
        setGGLogo(actionRow);
    }

    @Override
    public String getPlacement() {
        return HexDecryptUtils.decrypt(new byte[0], 9);
    }

    // 循环播放下载按钮动画
    @Override
    public void loadResource(AdHost ad, String tag) {
        super.loadResource(ad, tag);
        AnimatorSet set = new AnimatorSet();
        // The 13 keyframes swing between +15 and -15 three times. The set's 1000 ms duration is
        // applied to the child animator, so each swing cycle lasts one second and repeats without
        // end. The set is kept in the inherited animator field.
        ObjectAnimator animator = ObjectAnimator.ofFloat(ctaText,
                Base64DecryptUtils.decrypt(new byte[0], 170),
                0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F, 15.0F, 0.0F, -15.0F, 0.0F);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        set.setDuration(1000L);
        set.play(animator);
        this.animator = set;
        set.start();
    }


    // 按基准高度设置布局参数
    @Override
    public boolean isAdLoaded() {
        // Sets this view's own size to full width and baseWidth dp high. It then returns true
        // whatever the ad state.
        setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                AdViewUtils.DensityUtils.dpToPx(getContext(), baseWidth)
        ));
        return true;
    }

    // 填充媒体容器：使用封面图，或按图片地址异步加载
    public final void fillContainer(FrameLayout container, Bitmap cover) {
        // With a cover bitmap, the images are added at once and nothing is loaded. Without one,
        // the image URL decides between an async load and a plain background colour.
        if (cover != null) {
            // 有封面图直接使用
            Bitmap finalBitmap = cover;
            container.addView(createImageView(getContext(), finalBitmap),
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));

            // Overlay drawable stacked above the cover and stretched by FIT_XY to the container's
            // full size.
            ImageView imageView2 = new ImageView(getContext());
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setImageResource(com.yh.tydzz.mi.R.drawable.uce);
            container.addView(imageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // Empty placeholder that the success callback fills later. The overlay is added
                // above it now, so it stays on top once the bitmap arrives.
                ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT));

                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(com.yh.tydzz.mi.R.drawable.uce);
                container.addView(imageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));


                loadImage(imageUrl, new ImageCache.EventListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // While adConfig2 is null, a finished load is only logged and no view or
                        // field changes.
                        if (NativeAdView.this.adConfig2 == null) {
                            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[0], 179),
                                    HexDecryptUtils.decrypt(new byte[0], 162));
                        } else if (bitmap != null) {
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[0], 145),
                                    Base64DecryptUtils.decrypt(new byte[0], 228));
                            // The loaded bitmap replaces cachedBitmap2, so release recycles it
                            // along with this view.
                            cachedBitmap2 = bitmap;
                            imageView.setImageBitmap(cachedBitmap2);
                        } else {
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[0], 195),
                                    Base64DecryptUtils.decrypt(new byte[0], 104));
                            // A success call that carries a null bitmap leaves the placeholder
                            // empty and colours the container instead.
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[0], 144)));
                        }
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        if (NativeAdView.this.adConfig2 == null) {
                            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[0], 187),
                                    Base64DecryptUtils.decrypt(new byte[0], 28));
                        } else {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[0], 107),
                                    Base64DecryptUtils.decrypt(new byte[0], 66) + error);
                            // On failure the error text is appended to the log message and the
                            // container gets a fallback colour.
                            container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[0], 52)));
                        }
                    }
                });
            } else {
                // With no cover and an empty or null URL, the only change is a background colour.
                container.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[0], 231)));
            }
        }

        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[0], 2),
                Base64DecryptUtils.decrypt(new byte[0], 75));
    }

    @Override
    public void release() {
        super.release();
        // Clearing the field after recycling makes a second release call, such as a repeated close
        // tap, do nothing here.
        if (cachedBitmap2 != null && !cachedBitmap2.isRecycled()) {
            cachedBitmap2.recycle();
            cachedBitmap2 = null;
        }
    }

    @Override
    public void refresh() {
        // Inflated with no parent, so the XML root's own layout params are dropped and the params
        // built below apply.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.lxr, null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Keeps the inflated content at the bottom of this frame when the frame is taller than its
        // content.
        params.gravity = Gravity.BOTTOM;

        addView(rootView, params);

        //广告内容区域
        this.contentLayout = findViewById(com.yh.tydzz.mi.R.id.r7u);

        //下载按钮
        ctaText = findViewById(com.yh.tydzz.mi.R.id.clx);
        //标题
        TextView titleText = findViewById(R.id.title_text);
        //副标题
        TextView subtitleText = findViewById(com.yh.tydzz.mi.R.id.vu5);
        //广告视频图片区域
        mediaContainer = findViewById(com.yh.tydzz.mi.R.id.n6q);
        ImageView closeImage = findViewById(com.yh.tydzz.mi.R.id.gw8);

        actionRow = new LinearLayout(getContext());
        actionRow.setOrientation(LinearLayout.HORIZONTAL);
        actionRow.setId(com.yh.tydzz.mi.R.id.ogd);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // Anchors the action row to the bottom-right corner of contentLayout.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentLayout.addView(actionRow, layoutParams);

        // Maps the CTA, media, action-row, title and subtitle ids inside rootView; the binder is
        // kept in slotType.
        AdViewProvider.AdViewBinder newBinder = new AdViewProvider.AdViewBinder(rootView);
        newBinder.bindCta(com.yh.tydzz.mi.R.id.clx);
        newBinder.bindMedia(com.yh.tydzz.mi.R.id.n6q);
        newBinder.bindActions(com.yh.tydzz.mi.R.id.ogd);
        newBinder.bindTitle(R.id.title_text);
        newBinder.bindSubtitle(com.yh.tydzz.mi.R.id.vu5);
        slotType = newBinder;

        ViewGroup.LayoutParams mediaParams = mediaContainer.getLayoutParams();
        int height = AdViewUtils.DensityUtils.dpToPx(getContext(), baseWidth);
        // Width is 16/9 of the dp-based height and only the width is changed; the height keeps its
        // value from the layout.
        int width = height * 16 / 9;
        mediaParams.width = width;
        mediaContainer.setLayoutParams(mediaParams);

        // Adds content area, media container, CTA text and title to the inherited position list in
        // that order; subtitle and close image are not added.
        position.add(contentLayout);
        position.add(mediaContainer);
        position.add(ctaText);
        position.add(titleText);


        // 描述
        String desc = "";
        // An empty description makes the subtitle INVISIBLE, which keeps its space in the layout,
        // unlike GONE.
        if (!TextUtils.isEmpty(adConfig.getDescription())) {
            desc = adConfig.getDescription();
        }
        if (!TextUtils.isEmpty(desc)) {
            subtitleText.setText(desc);
        } else {
            subtitleText.setVisibility(View.INVISIBLE);
        }
        // 按钮文字
        String cta = adConfig.getSubtitle();
        // The button label comes from getSubtitle; when that is empty, a fixed fallback string is
        // used.
        if (!TextUtils.isEmpty(cta)) {
            ctaText.setText(cta);
        } else {
            ctaText.setText(Base64DecryptUtils.decrypt(new byte[0], 66));
        }
        // An empty name gives the title a fixed fallback string.
        String adName = adConfig.getName();
        // 标题文字
        if (!TextUtils.isEmpty(adName)) {
            titleText.setText(adName);
        } else {
            titleText.setText(Base64DecryptUtils.decrypt(new byte[0], 96));
        }
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        // Closing calls this view's release, which runs the base release first and then recycles
        // cachedBitmap2.
        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });

        // Runs last, after ctaText is found and labelled.
        setDownloadListener(ctaText);

    }

}
