/*
 * Builds a template ad card whose layout and text format depend on the ad's type. refresh()
 * inflates the layout through initLayout(), binds the title, description, action and media views
 * into an AdViewBinder, fills in the texts and hides the close button. refresh must run first
 * because every other method uses the views it assigns. setImageViewParams and setMediaViewParams
 * stack a cover, a frame overlay, the creative and a bottom-right info row inside the media
 * container. loadResource shows the close button after the refresh interval and starts a looping
 * pulse. backgroundBitmap is shared by these paths and is recycled in release().
 */
package ad.banner.view.widget.template;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.yh.tydzz.mi.R;

import app.image.cache.ImageCache;
import app.ads.util.LogUtils;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.view.listener.AdViewBase;
import ad.AdViewProvider.AdViewBinder;
import ad.AdData;

public class AdContainerView extends AdViewBase {
    /**
     * The card's root view, found by R.id.r7u in initLayout. The layout listener and the
     * button-layout lookup in loadResource both search inside it.
     */
    public View contentView;
    public ImageView closeButton;
    /**
     * Children are drawn in the order they are added, so the cover, frame, creative and info row
     * stack from bottom to top.
     */
    public RatioFrameLayout mediaContainer;
    /**
     * Created in refresh with the id bound through bindInfo. Whichever media method runs places it
     * at the bottom-right of the media container.
     */
    public LinearLayout infoLayout;
    public TextView descriptionView;
    public TextView actionView;
    public TextView titleView;
    public int layoutResId;
    /**
     * The ad's type as read in initLayout: 16 or 17, with any other value normalized to 16.
     * formatCode reformats only for 16.
     */
    public int sdkLevel;
    /**
     * Owned by this view: either an RGB_565 copy of the creative or an image loaded from the ad's
     * URL. release() recycles it and clears the field.
     */
    public Bitmap backgroundBitmap;
    public AdContainerView(@NonNull Context context, @NonNull AdData adView) {
        super(context, adView);
    }
    /**
     * Wires the card's listeners. refresh calls it only after all views are found, because it
     * dereferences contentView and closeButton.
     */
    private void setViewListener(TextView actionTextView) {
        // An empty listener still marks the view clickable, so touches on the card are consumed
        // here and do not reach views beneath it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adConfig.setConfig(new AdData.AdConfig() {
        });
        // Stretches the view R.id.kw0 to the content view's size. The listener runs on each layout
        // pass and removes itself only once the target is at least as wide and as tall. For
        // example, a 1080x600 content view with a 1080x400 target gets params of 1080x600; the
        // next pass sees them match, and the listener detaches.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // 获取内容视图的宽度和高度
                int screenWidth = contentView.getWidth();
                int screenHeight = contentView.getHeight();
                int targetWidth = screenWidth;
                int targetHeight = screenHeight;
                // 获取要调整大小的控件
                View targetView = contentView.findViewById(R.id.kw0);

                int width = targetView.getWidth();
                int height = targetView.getHeight();
                if (width >= targetWidth && height >= targetHeight) {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    // 设置控件的宽度和高度
                    ViewGroup.LayoutParams newParams = targetView.getLayoutParams();
                    newParams.width = targetWidth;
                    newParams.height = targetHeight;
                    // Setting params requests another layout, which fires this listener again to
                    // confirm the size.
                    targetView.setLayoutParams(newParams);
                }
            }
        });
        // 设置关闭按钮的点击事件
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes straight to release(), which also recycles backgroundBitmap.
                release();
            }
        });
    }

    // 供匿名内部类访问的静态方法
    public static AdCallback getListener(AdContainerView view) {
        return view.adConfig2;
    }

    public static AdCallback getCallback(AdContainerView view) {
        return view.adConfig2;
    }

    public static View getContentView(AdContainerView view) {
        return view.contentView;
    }

    public static Bitmap setBackgroundBitmap(AdContainerView view, Bitmap bitmap) {
        view.backgroundBitmap = bitmap;
        return bitmap;
    }

    public static ImageView getCloseButton(AdContainerView view) {
        return view.closeButton;
    }

    @Override
    public void setImageViewParams(Bitmap view) {
        ImageView newImg = new ImageView(getContext());
        newImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        newImg.setImageBitmap(view);
        newImg.setId(R.id.b45);
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The copy uses 2 bytes per pixel instead of the 4 of ARGB_8888 and drops alpha.
        backgroundBitmap = view.copy(Bitmap.Config.RGB_565, true);
        fillMediaContainer(mediaContainer, backgroundBitmap);
        mediaContainer.addView(newImg, params);
        android.widget.FrameLayout.LayoutParams layParams = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        layParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(infoLayout, layParams);
        setGGLogo(infoLayout);
    }
    @Override
    public void setMediaViewParams(View view) {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mediaContainer.setRatio(1.6f);
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 14), HexDecryptUtils.decrypt(new byte[]{}, 23) + 1.6f);
        Bitmap bitmap = adConfig.getCover();
        fillMediaContainer(mediaContainer, bitmap);
        // A ConstraintLayout is added without explicit params, so it keeps its own or default
        // params. Any other view is stretched to fill the container and centered.
        if (view instanceof ConstraintLayout) {
            mediaContainer.addView(view);
        } else {
            mediaContainer.addView(view, params);
        }
        android.widget.FrameLayout.LayoutParams layParams = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        layParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        mediaContainer.addView(infoLayout, layParams);
        setGGLogo(infoLayout);
    }
    @Override
    public String getPlacement() {
        return HexDecryptUtils.decrypt(new byte[]{}, 89);
    }
    /**
     * For type-16 ads, inserts a separator string into the middle of a four-character code: "ABCD"
     * becomes "AB", then the separator, then "CD". Null, empty, other lengths and type 17 come
     * back unchanged.
     */
    public final String formatCode(String code) {
        if (!TextUtils.isEmpty(code) && code.length() == 4 && sdkLevel == 16) {
            String prefix = code.substring(0, 2);
            String suffix = code.substring(2);
            return prefix + HexDecryptUtils.decrypt(new byte[]{}, 73) + suffix;
        }
        return code;
    }
    @Override 
    public void loadResource(AdHost adHost, String type) {
        super.loadResource(adHost, type);
        int adInterval = getRefreshInterval(adConfig2);
        if (adInterval > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCloseButton(AdContainerView.this).setVisibility(VISIBLE);
                }
            }, adInterval);
        } else {
            closeButton.setVisibility(VISIBLE);
        }
        // Builds the pulse on R.id.btn_layout: two property animators, each going from 1 to 0.8 to
        // 1 and repeating without end (-1 is ValueAnimator.INFINITE), played together.
        View btnLayout = contentView.findViewById(R.id.btn_layout);
        AnimatorSet likeAnim = new AnimatorSet();
    ObjectAnimator bigAnime = ObjectAnimator.ofFloat(btnLayout, Base64DecryptUtils.decrypt(new byte[]{}, 150), 1f, 0.8f, 1f);
    ObjectAnimator smallAnime = ObjectAnimator.ofFloat(btnLayout, Base64DecryptUtils.decrypt(new byte[]{}, 28), 1f, 0.8f, 1f);
        bigAnime.setRepeatCount(-1);
        smallAnime.setRepeatCount(-1);
        // A duration set on the AnimatorSet applies to each child, so every pulse cycle lasts 1000
        // ms.
        likeAnim.setDuration(1000);
        likeAnim.play(bigAnime).with(smallAnime);
        animator = likeAnim;
        animator.start();
    }
    /**
     * Fills the lower layers in one of three ways. With a bitmap, it adds a cover image with the
     * R.drawable.uce frame stretched over it. With no bitmap but an image URL, it adds an empty
     * cover and the frame at once, and loadImage fills the cover on success. With neither, it only
     * sets a background color.
     */
    public final void fillMediaContainer(RatioFrameLayout mediaContainer, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView iconView = createImageView(getContext(), bitmap);
            mediaContainer.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ImageView imgView = new ImageView(getContext());
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setImageResource(R.drawable.uce);
            mediaContainer.addView(imgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView iconView = createImageView(getContext(), null);
                mediaContainer.addView(iconView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView imgView = new ImageView(getContext());
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                imgView.setImageResource(R.drawable.uce);
                mediaContainer.addView(imgView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new ImageCache.EventListener() {
                    @Override
                    public void onSuccess(String imgUrl, Bitmap bitmap) {
                        // If adConfig2 is null by the time the load finishes, no view is touched.
                        if (getListener(AdContainerView.this) == null) {
                            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 83), HexDecryptUtils.decrypt(new byte[]{}, 178));
                            return;
                        }
                        // A success with no bitmap is handled like a failure: a plain background
                        // color, with the cover left empty.
                        if (bitmap == null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 135), Base64DecryptUtils.decrypt(new byte[]{}, 93));
                            mediaContainer.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 186)));
                            return;
                        }
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 100));
                        // Stored in backgroundBitmap so that release() recycles the loaded image
                        // too.
                        setBackgroundBitmap(AdContainerView.this, bitmap);
                        iconView.setImageBitmap(bitmap);
                    }
                    @Override
                    public void onFailure(String imgUrl, String error) {
                        if (getCallback(AdContainerView.this) == null) {
                            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 1));
                            return;
                        }
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 101), HexDecryptUtils.decrypt(new byte[]{}, 182) + error);
                        mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 133)));
                    }
                });
            } else {
                mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 15)));
            }
        }
    LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 70), HexDecryptUtils.decrypt(new byte[]{}, 237));
    }
    /**
     * Type 16 gives R.layout.gl9 and 17 gives R.layout.j4b. Any other type is reported through
     * adConfig2.report and then treated exactly as 16.
     */
    public final void initLayout() {
        sdkLevel = adConfig2.getType();
        switch (sdkLevel) {
            case 16:
                layoutResId = R.layout.gl9;
                break;
            case 17:
                layoutResId = R.layout.j4b;
                break;
            default:
                sdkLevel = 16;
                adConfig2.report(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 92));
                layoutResId = R.layout.gl9;
                break;
        }
        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with a null parent drops the layout root's own params, so the explicit
        // full-width, wrap-height, centered params set its size.
        View view = inflater.inflate(layoutResId, null);
        addView(view, layoutParams);

    setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 117)));
        // Searches this view's tree, which holds the layout only after the addView above, so this
        // lookup must come after it.
        contentView = findViewById(R.id.r7u);
    }
    @Override
    public boolean isAdLoaded() {
        android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams (android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setLayoutParams(params);
        return true;
    }
    @Override
    public void release() {
        super.release();
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }
    @Override
    public void refresh() {
        // Runs first because every lookup below searches the layout it inflates.
        initLayout();
        AdViewBinder builder = new AdViewBinder(contentView);
        builder.bindAction(R.id.clx);
        builder.bindMedia(R.id.n6q);
        builder.bindInfo(R.id.ogd);
        builder.bindTitle( R.id.title_text);
        builder.bindDescription(R.id.vu5);
        slotType = builder;
        closeButton = findViewById(R.id.gw8);
        infoLayout = new LinearLayout(getContext());
        titleView = findViewById(R.id.title_text);
        mediaContainer = findViewById(R.id.n6q);
        descriptionView = findViewById(R.id.vu5);
        actionView = findViewById(R.id.clx);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setId(R.id.ogd);
        position.add(contentView);
        position.add(mediaContainer);
        position.add(actionView);
        // TextUtils.isEmpty accepts null, so a missing description becomes an empty string and the
        // view is hidden.
        String descriptionStr = !TextUtils.isEmpty(adConfig.getDescription()) ? adConfig.getDescription() : "";
        if (!TextUtils.isEmpty(descriptionStr)) {
            descriptionView.setText(descriptionStr);
        } else {
            // INVISIBLE keeps the view's space, so the rest of the layout does not shift.
            descriptionView.setVisibility(INVISIBLE);
        }
        String actionText = adConfig.getSubtitle();
        if (!TextUtils.isEmpty(actionText)) {
            // Both the subtitle and the fallback string pass through formatCode, so a
            // four-character type-16 text is split either way.
            actionText = formatCode(actionText);
        } else {
            actionText = formatCode(HexDecryptUtils.decrypt(new byte[]{}, 57));
        }
        actionView.setText(actionText);
        // The title view is optional. When present, it shows the ad name or a fallback string and
        // is added to the position list.
        if (null != titleView) {
            String titleStr = !TextUtils.isEmpty(adConfig.getName()) ? adConfig.getName() : Base64DecryptUtils.decrypt(new byte[]{}, 44);
            titleView.setText(titleStr);
            position.add(titleView);
        }
        setViewListener(actionView);
        // Stays hidden until loadResource shows it, either at once or after the refresh interval.
        closeButton.setVisibility(INVISIBLE);
    }

}
