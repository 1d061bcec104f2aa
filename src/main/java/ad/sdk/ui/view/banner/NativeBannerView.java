/*
 * Builds a native banner whose layout depends on the view type. Types 9 to 11 get a bare frame
 * with close controls from addCloseButton; all others inflate a full layout with title,
 * description, CTA and logo via inflateLayout. isAdLoaded sets the height per type, and its result
 * tells bindAd whether to render at once or to load resources first. fillMediaView layers the
 * media, and the bitmap field, recycled in release(), holds a copy or a loaded image. refresh must
 * run before the other methods because it assigns the views they use.
 */
package ad.sdk.ui.view.banner;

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

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.yh.tydzz.mi.R;

import app.core.util.time.AdViewUtils;
import app.image.cache.ImageCache;
import app.ads.util.LogUtils;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.AdData;
import ad.view.listener.AdViewBase;
import ad.AdViewProvider.AdViewBinder;

public class NativeBannerView extends AdViewBase {

    /**
     * Read in refresh. Types 9, 10 and 11 select the bare layout, and isAdLoaded maps every type
     * to a height.
     */
    public int adType;
    /**
     * The height in pixels from the last isAdLoaded call.
     */
    public int height;
    /**
     * Owned by this view, as an RGB_565 copy or a loaded image. release() recycles it and clears
     * the field.
     */
    public Bitmap bitmap;
    public RatioFrameLayout mediaView;
    public ImageView closeButton;
    public LinearLayout logoContainer;

    public TextView titleView;
    public TextView descView;
    public TextView ctaView;
    public ViewGroup rootView;


    public NativeBannerView(Context context, AdData template) {
        super(context, template);
        HexDecryptUtils.decrypt(new byte[]{}, 20);
    }

    // Accessors used by the image load callback
    public static Bitmap setBitmap(NativeBannerView view, Bitmap bitmap) {
        view.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBitmap(NativeBannerView view) {
        return view.bitmap;
    }

    public static AdCallback getRootTracker(NativeBannerView view) {
        return view.adConfig2;
    }

    public static AdCallback getTracker(NativeBannerView view) {
        return view.adConfig2;
    }

    @Override
    public String getPlacement() {
        byte[] bytes = new byte[0];
        String placement = Base64DecryptUtils.decrypt(bytes, 68);
        return placement;
    }

    /**
     * Builds the bare layout: an empty FrameLayout root with the binder's media id set, an
     * optional close view supplied by the ad, and an 18 dp close image at the top-left. Title,
     * description and CTA views stay unset on this path.
     */
    public final void addCloseButton() {
        rootView = new FrameLayout(getContext());
        addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        AdViewBinder viewBinder = new AdViewBinder(rootView);
        viewBinder.setMediaViewId(R.id.n6q);
        slotType = viewBinder;

        int size = AdViewUtils.dp2px(getContext(), 18.0F);
        // A view can have only one parent, and addView throws IllegalStateException while it still
        // has one, so the supplied view is detached first.
        if (adConfig.getCloseView() != null) {
            View closeView = adConfig.getCloseView();
            try {
                if (closeView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) closeView.getParent();
                    parent.removeView(closeView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout closeContainer = new FrameLayout(getContext());
            // The wrapper takes the id the binder uses as the media view id.
            closeContainer.setId(R.id.n6q);
            int shadowSize = AdViewUtils.dp2px(getContext(), 2.0F);
            // The wrapper is 2 dp square and offset by half the close size, so with 18 dp both
            // margins are 9 dp. The close image added after it draws on top.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(shadowSize, shadowSize);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.leftMargin = params.topMargin = size / 2;
            closeContainer.addView(closeView);
            rootView.addView(closeContainer, params);
        }

        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        rootView.addView(closeButton, params);
    }

    // Sets the view height (in dp) and line counts by ad type
    @Override
    public boolean isAdLoaded() {
        boolean ok = false;
        int heightDp = 100;
        switch (adType) {
            case 1:
                descView.setLines(2);
                heightDp = 80;
                ok = true;
                break;
            case 2:
                descView.setLines(2);
                ok = true;
                break;
            case 3:
                descView.setLines(3);
                heightDp = 120;
                ok = true;
                break;
            case 4:
                descView.setLines(3);
                heightDp = 150;
                ok = true;
                break;
            case 9:
                heightDp = 50;
                break;
            case 10:
                heightDp = 80;
                break;
            case 11:
                break;
            default:
                titleView.setLines(1);
                descView.setLines(1);
                heightDp = 50;
                ok = true;
                break;
        }
        // For example, 80 dp at density 2 is about 160 px. The view fills its parent's width at
        // that height.
        height = AdViewUtils.dp2px(getContext(), heightDp);
        setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                height));
        return ok;
    }


    /**
     * Inflates the standard layout and fills it from the ad. The CTA shows the subtitle or a
     * fallback string. The title and description are hidden when empty. The CTA view and its
     * container width depend on whether the type is 4.
     */
    public final void inflateLayout() {
        // 标准布局
        rootView = (ViewGroup) LayoutInflater.from(getContext())
                .inflate(R.layout.sjg, null);
        addView(rootView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        titleView = findViewById(R.id.b9m);
        descView = findViewById(R.id.jxh);
        closeButton = findViewById(R.id.pm4);
        logoContainer = findViewById(R.id.ogd);
        mediaView = findViewById(R.id.n6q);
        View ctaContainer = findViewById(R.id.tup);
        AdViewBinder viewBinder = new AdViewBinder(rootView);
        viewBinder.setMediaViewId(R.id.n6q);
        viewBinder.setLogoId(R.id.ogd);
        slotType = viewBinder;

        String blank = Base64DecryptUtils.decrypt(new byte[]{}, 114);
        String cta = TextUtils.isEmpty(adConfig.getSubtitle()) ? blank : adConfig.getSubtitle();

        if (TextUtils.isEmpty(adConfig.getTitle())) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setVisibility(VISIBLE);
            titleView.setText(adConfig.getTitle());
        }
        if (TextUtils.isEmpty(adConfig.getDescription())) {
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(adConfig.getDescription());
        }
        // Runs after the check above, so an empty title is shown with fallback text and the title
        // view never stays hidden.
        if (TextUtils.isEmpty(adConfig.getTitle())) {
            titleView.setVisibility(VISIBLE);
            titleView.setText(HexDecryptUtils.decrypt(new byte[]{}, 248));
        }

        ViewGroup.LayoutParams params = ctaContainer.getLayoutParams();
        // Type 4 uses the R.id.l8v CTA in a full-width container. Every other type uses R.id.clx
        // in a container sized to its content. The chosen id is also set on the binder.
        if (adType == 4) {
            ctaView = findViewById(R.id.l8v);
            slotType.setCtaId(R.id.l8v);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            ctaView = findViewById(R.id.clx);
            slotType.setCtaId(R.id.clx);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        ctaView.setVisibility(VISIBLE);
        ctaView.setText(cta);
        ctaContainer.setLayoutParams(params);

        String source = adConfig2.getSource();
        // For one specific source, the close button gets a right-align rule. The cast requires the
        // button to sit in a RelativeLayout in this layout; otherwise it throws
        // ClassCastException.
        if (!TextUtils.isEmpty(source) && HexDecryptUtils.decrypt(new byte[]{}, 107).equals(source)) {
            ViewGroup.LayoutParams closeParams = closeButton.getLayoutParams();
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) closeParams;
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
        }
    }


    @Override
    public void release() {
        super.release();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void bindAd(AdHost container) {
        if (getParent() != null) {
            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 32), Base64DecryptUtils.decrypt(new byte[]{}, 134) + this);
            adConfig2.logEvent(HexDecryptUtils.decrypt(new byte[]{}, 101), Base64DecryptUtils.decrypt(new byte[]{}, 98), "", "");
            return;
        }

        if (isAdLoaded()) {
            render(container);
        } else {
            mediaReady = true;
            if (slotType != null) {
                setAdCallback(slotType.getProvider());
            }
            String placement = getPlacement();
            loadResource(container, placement);
        }
    }


    @Override
    public void refresh() {
        adType = adConfig2.getViewType();
        if (adType == 9 ||
                adType == 10 ||
                adType == 11) {
            addCloseButton();
        } else {
            inflateLayout();
        }
        position.add(this);
        initListeners();
    }

    public final void initListeners() {
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }
        // An empty listener still marks the view clickable, so touches on the banner stop here.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // ctaView is null on the bare layout, so no download listener is set there.
        if (ctaView != null)
            setDownloadListener(ctaView);
    }


    @Override
    public void loadResource(AdHost container, String placement) {
        super.loadResource(container, placement);
        if (ctaView == null)
            return;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator iconScaleAnim = ObjectAnimator.ofFloat(
                ctaView,
                Base64DecryptUtils.decrypt(new byte[]{}, 253),
                1.0f, 0.8f, 1.0f
        );
        ObjectAnimator btnScaleAnim = ObjectAnimator.ofFloat(
                ctaView,
                HexDecryptUtils.decrypt(new byte[]{}, 23),
                1.0f, 0.8f, 1.0f
        );
        iconScaleAnim.setRepeatCount(ObjectAnimator.INFINITE);
        btnScaleAnim.setRepeatCount(ObjectAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(iconScaleAnim).with(btnScaleAnim);
        animator = animatorSet;
        animator.start();
    }


    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.b45);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = (float) width / height;
        mediaView.setRatio(ratio);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.gravity = Gravity.CENTER;
        // The copy uses 2 bytes per pixel with no alpha, and it is the bitmap that release()
        // recycles.
        this.bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        fillMediaView(mediaView, this.bitmap);
        mediaView.addView(imageView, params);
        int childCount = mediaView.getChildCount();
        LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 10), HexDecryptUtils.decrypt(new byte[]{}, 69) + childCount);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View view) {
        mediaView.setRatio(1.6f);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.rightMargin = AdViewUtils.dp2px(getContext(), 4.0F);
        params.gravity = Gravity.CENTER;

        fillMediaView(mediaView, adConfig.getCover());
        mediaView.addView(view, params);
        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 207), Base64DecryptUtils.decrypt(new byte[]{}, 19));
        setGGLogo(logoContainer);
    }

    /**
     * Fills the media view's lower layers. With a bitmap, it adds a center-cropped cover and the
     * R.drawable.uce frame. With only an image URL, it adds an empty centered cover and the frame
     * at once, and fills the cover when loadImage succeeds. With neither, it only sets a
     * background color.
     */
    public final void fillMediaView(RatioFrameLayout mediaView, Bitmap mediaViewBitmap) {
        if (mediaViewBitmap != null) {
            LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 126));
            int bitmapWidth = mediaViewBitmap.getWidth();
            int bitmapHeight = mediaViewBitmap.getHeight();
            ImageView mediaView1 = createImageView(getContext(), mediaViewBitmap);
            mediaView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mediaView.addView(mediaView1, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            ImageView border = new ImageView(getContext());
            border.setScaleType(ImageView.ScaleType.FIT_XY);
            border.setImageResource(R.drawable.uce);
            mediaView.addView(border, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        } else {
            String mediaUrl = getImageUrl();
            if (!TextUtils.isEmpty(mediaUrl)) {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 92), Base64DecryptUtils.decrypt(new byte[]{}, 65));
                ImageView resView1 = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                params.gravity = Gravity.CENTER;
                mediaView.addView(resView1, params);
                ImageView border = new ImageView(getContext());
                border.setScaleType(ImageView.ScaleType.FIT_XY);
                border.setImageResource(R.drawable.uce);
                mediaView.addView(border, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
                loadImage(mediaUrl, new ImageCache.EventListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // If adConfig2 is null when the load finishes, no view is changed.
                        if (NativeBannerView.getTracker(NativeBannerView.this) == null) {
                            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 36), HexDecryptUtils.decrypt(new byte[]{}, 155));
                            return;
                        }
                        // A success with no bitmap falls back to a solid background, the same as a
                        // failure.
                        if (bitmap == null) {
                            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 86), Base64DecryptUtils.decrypt(new byte[]{}, 139));
                            mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 136)));
                            return;
                        }
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 73), HexDecryptUtils.decrypt(new byte[]{}, 137));
                        // Stored first so that release() recycles the loaded image, then read back
                        // into the cover.
                        NativeBannerView.setBitmap(NativeBannerView.this, bitmap);
                        resView1.setImageBitmap(NativeBannerView.getBitmap(NativeBannerView.this));
                    }

                    @Override
                    public void onFailure(String url, String error) {
                        if (NativeBannerView.getRootTracker(NativeBannerView.this) == null) {
                            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 203), Base64DecryptUtils.decrypt(new byte[]{}, 206));
                            return;
                        }
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 233) + error);
                        mediaView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 75)));
                    }
                });
            } else {
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 38));
                mediaView.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 48)));
            }
        }
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 227));
    }
}
