/*
 * Builds a native ad card inside an AdViewBase container: the ad's template type picks a layout,
 * which is inflated and bound to title, description, button, media, close and logo views, and the
 * media area is then sized to the screen orientation. refresh runs the steps in order:
 * resolveLayout, view lookup and AdViewBinder setup, setupClickListeners, applyCloseSize and
 * adjustOrientation, then it adds rootView and starts an animation. setImageViewParams and
 * setMediaViewParams fill mediaLayout with the ad image or media view, with setupMedia drawing
 * cover layers beneath, and they place the logo at the bottom-right. templateType, orientation,
 * screen size, rootView and the views found in refresh are shared fields, so every later method
 * relies on refresh having run first. Template types 9 to 17 add 2 × 10dp of horizontal spacing in
 * several media size calculations.
 */
package ad.sdk.core.nativead.template;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.welvatia.RippleLoadingView;
import com.widget.RatioFrameLayout;
import com.yh.tydzz.mi.R;

import java.util.List;

import app.image.cache.ImageCache;
import app.ui.DensityUtils;
import app.ads.util.DimensionUtils;
import app.ads.util.LogUtils;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.AdData;
import ad.view.listener.AdViewBase;
import ad.AdViewProvider.AdViewBinder;

public class AdTemplateView extends AdViewBase {
    /**
     * Read by the close button's click handler; while it is null, a close tap always calls
     * release().
     */
    public ChildViewCloseListener childViewCloseListener;
    public TextView buttonView;
    public TextView descriptionView;
    public RatioFrameLayout mediaLayout;
    public View contentView;
    public FrameLayout overlayLayout;
    public View rootView;
    public View closeButton;
    public TextView titleView;
    public LinearLayout logoLayout;
    /**
     * Set by resolveLayout from adConfig2; any unsupported value is replaced by 3.
     */
    public int templateType;
    public int layoutId;
    /**
     * 0 means landscape and 1 means portrait, as adjustOrientation sets it; until that runs, the
     * int default 0 makes setupMedia take its landscape branch.
     */
    public int orientation;
    public int screenWidth;
    public int screenHeight;
    /**
     * Parsed from ad config in isAdLoaded; only values above 0 move the single child view down.
     */
    public int topMargin;
    /**
     * Counts pre-draw passes of the landscape sizing listener; adjustOrientation resets it to 0
     * before adding that listener.
     */
    public int drawCount;

    public AdTemplateView(@NonNull Context context, @NonNull AdData adConfig) {
        super(context, adConfig);
    }

    /**
     * onClose returning 1 makes the close button call dismiss(0); any other value leads to
     * release().
     */
    public static interface ChildViewCloseListener {
        int onClose(AdCallback adConfig);
    }

    /**
     * Maps templateType to a layout resource, then inflates it into rootView; several types share
     * a layout, for example 3, 19 to 23 and 32 all use uqx.
     */
    public final void resolveLayout() {
        templateType = this.adConfig2.getTemplateType();
        switch (templateType) {
            case 1:
                layoutId = R.layout.bpu;
                break;
            case 2:
                layoutId = R.layout.vqf;
                break;
            case 3:
                layoutId = R.layout.uqx;
                break;
            case 4:
                layoutId = R.layout.ucx;
                break;
            case 5:
                layoutId = R.layout.lhz;
                break;
            case 6:
                layoutId = R.layout.kre;
                break;
            case 7:
                layoutId = R.layout.b6f;
                break;
            case 8:
                layoutId = R.layout.hn8;
                break;
            case 9:
            case 10:
                layoutId = R.layout.k5f;
                break;
            case 11:
            case 12:
                layoutId = R.layout.z9n;
                break;
            case 13:
            case 14:
                layoutId = R.layout.uy5;
                break;
            case 15:
                layoutId = R.layout.w_j;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutId = R.layout.uqx;
                break;
            case 24:
            case 25:
            case 26:
                layoutId = R.layout.z9n;
                break;
            case 32:
                layoutId = R.layout.uqx;
                break;
            default:
                // An unsupported type is reported through adConfig2 and then handled exactly like
                // type 3, so a layout is always inflated.
                this.adConfig2.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 84));
                templateType = 3;
                layoutId = R.layout.uqx;
                break;
        }
        // Inflating with a null parent ignores the root's layout_ attributes; refresh supplies the
        // real layout params later, when it calls addView with mediaParams.
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        if (!this.adConfig2.getNetworkName().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 43)) || !this.adConfig2.getNetworkName().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 76))) {
            // Color.parseColor throws IllegalArgumentException if the returned string is not a
            // valid colour.
            setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 10)));
        }
    }

    /**
     * With a null bitmap, the image is fetched from getImageUrl() and placed asynchronously; with
     * a bitmap, orientation and templateType decide whether an image view and a cover overlay are
     * added. Every view here is added to the given layout, stacked in FrameLayout order.
     */
    public final void setupMedia(final RatioFrameLayout layout, Bitmap bitmap) {
        if (bitmap == null) {
            String adUrl = getImageUrl();
            if (TextUtils.isEmpty(adUrl)) {
                // With neither a bitmap nor a URL, the media area shows only a solid background
                // colour.
                layout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 116)));
            } else {
                // The empty image view is added before loading starts, so the cover drawable added
                // after it draws on top, and onSuccess only has to set the bitmap.
                final ImageView img = createImageView(getContext(), null);
                layout.addView(img, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                ImageView cover = new ImageView(getContext());
                cover.setScaleType(ImageView.ScaleType.FIT_XY);
                cover.setImageResource(R.drawable.uce);
                // FrameLayout draws later children above earlier ones, so this uce cover sits over
                // the image filling the same bounds.
                layout.addView(cover, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                loadImage(adUrl, new ImageCache.EventListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        // The load completes later; if adConfig2 has been cleared by then, the
                        // callback returns without touching the views.
                        if (adConfig2 == null) {
                            LogUtils.verbose(HexDecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 81));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 101));
                            // A successful load with a null bitmap is treated like a failure and
                            // falls back to a background colour.
                            layout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 84)));
                            return;
                        }
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 38), HexDecryptUtils.decrypt(new byte[]{}, 6));
                        // The loaded bitmap is kept on adConfig as the cover, so later calls to
                        // getCover() return it.
                        adConfig.setCover(bitmap);
                        img.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFailure(String url, String exception) {
                        if (adConfig2 == null) {
                            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 219));
                            return;
                        }
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 76), Base64DecryptUtils.decrypt(new byte[]{}, 66) + exception);
                        // On failure the placeholder image view stays empty and only the layout
                        // background changes.
                        layout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 20)));
                    }
                });
            }
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 58));
            return;
        }
        float w = (float) bitmap.getWidth();
        float h = (float) bitmap.getHeight();
        // Landscape (orientation not 1) always adds the image and its cover; portrait depends on
        // templateType.
        if (this.orientation != 1) {
            layout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            cover.setImageResource(R.drawable.uce);
            layout.addView(cover, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        } else if (this.templateType < 9 || this.templateType > 17) {
            // Example: 600 × 400 gives 1.5 < 1.6666666, so the ratio is forced to 5:3 and the
            // image is centre-cropped; 1000 × 500 gives 2.0 with both sides ≥ 150, so no view is
            // added.
            if (w / h < 1.6666666f || w < 150.0f || h < 150.0f) {
                LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 164) + 1.6666666f);
                layout.setRatio(1.6666666f);
                ImageView img = createImageView(getContext(), bitmap);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(img, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
                ImageView cover = new ImageView(getContext());
                cover.setScaleType(ImageView.ScaleType.FIT_XY);
                cover.setImageResource(R.drawable.uce);
                layout.addView(cover, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            }
        } else {
            // Portrait types 9 to 17 always get the image plus cover, with no ratio check.
            layout.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
            ImageView cover = new ImageView(getContext());
            cover.setScaleType(ImageView.ScaleType.FIT_XY);
            cover.setImageResource(R.drawable.uce);
            layout.addView(cover, new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        }
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 97), Base64DecryptUtils.decrypt(new byte[]{}, 58));
    }

    /**
     * Reads the display size to decide the orientation, stores it on the field and on layoutMedia,
     * and in landscape resizes mediaParams and adds a pre-draw listener that fits the content
     * width to the media.
     */
    public final void adjustOrientation(final RatioFrameLayout layoutMedia, FrameLayout.LayoutParams mediaParams) {
        WindowManager wm = (WindowManager) getContext().getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 122));
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        this.screenWidth = metric.widthPixels;
        this.screenHeight = metric.heightPixels;
        // A square screen (width equal to height) counts as portrait.
        if (this.screenWidth > this.screenHeight) {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 170), HexDecryptUtils.decrypt(new byte[]{}, 62));
            this.orientation = 0;
            ViewGroup.LayoutParams layoutParams = layoutMedia.getLayoutParams();
            // -1 is MATCH_PARENT: in landscape the media fills the available height and its width
            // is derived from it.
            layoutParams.height = -1;
            layoutMedia.setLayoutParams(layoutParams);
        } else {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 235), HexDecryptUtils.decrypt(new byte[]{}, 93));
            this.orientation = 1;
        }
        layoutMedia.setScreenOrientation(this.orientation);
        if (this.orientation == 0) {
            // In landscape, rootView is laid out with WRAP_CONTENT width and MATCH_PARENT height
            // through the params that refresh passes to addView.
            mediaParams.width = -2;
            mediaParams.height = -1;
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 167), Base64DecryptUtils.decrypt(new byte[]{}, 106));
            this.drawCount = 0;
            // Types 2 and 5 switch their mcy button container to WRAP_CONTENT width so it does not
            // stretch across a wide screen.
            if (this.templateType == 2 || this.templateType == 5) {
                View btnContain = this.rootView.findViewById(R.id.mcy);
                if (btnContain != null) {
                    ViewGroup.LayoutParams layoutParams2 = btnContain.getLayoutParams();
                    layoutParams2.width = -2;
                    btnContain.setLayoutParams(layoutParams2);
                }
            }
            // In landscape, fits the content width to the media size over the first draws.
            layoutMedia.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener is removed on the pass where drawCount has reached 2, but that
                    // pass still runs its body, so sizing happens on three pre-draw passes.
                    if (AdTemplateView.this.drawCount > 1) {
                        layoutMedia.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    ViewGroup.LayoutParams contentParams = AdTemplateView.this.contentView.getLayoutParams();
                    if (contentParams != null) {
                        int leftPadding = AdTemplateView.this.contentView.getPaddingLeft();
                        int rightPadding = AdTemplateView.this.contentView.getPaddingRight();
                        int contentWidth = 0;
                        // Outside types 9 to 17 the content width is the media width plus the
                        // horizontal padding; types 9 to 17 add a further 2 × 10dp.
                        if (AdTemplateView.this.templateType < 9 || AdTemplateView.this.templateType > 17) {
                            contentWidth = (leftPadding + rightPadding) + layoutMedia.getWidth();
                        } else {
                            contentWidth = ((leftPadding + rightPadding) + layoutMedia.getWidth()) + (DensityUtils.dp(AdTemplateView.this.getContext(), 10.0f) * 2);
                        }
                        // The content is capped at 90% of rootView height. Example: a height of
                        // 1000 px gives maxWidth 900.
                        int maxWidth = (AdTemplateView.this.rootView.getHeight() * 9) / 10;
                        ViewGroup.LayoutParams layoutParams = layoutMedia.getLayoutParams();
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 195) + contentWidth + Base64DecryptUtils.decrypt(new byte[]{}, 208) + layoutMedia.getHeight() + Base64DecryptUtils.decrypt(new byte[]{}, 3) + layoutMedia.getRatio());
                        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 16), HexDecryptUtils.decrypt(new byte[]{}, 151) + contentWidth + HexDecryptUtils.decrypt(new byte[]{}, 19) + maxWidth);
                        // When the content is narrower than the cap, the media is widened to fill
                        // it. Example: padding 20 + 20, media 600, type 3 gives 640 < 900, so the
                        // media width becomes 860 and the content width becomes 900.
                        if (contentWidth < maxWidth) {
                            if (AdTemplateView.this.templateType < 9 || AdTemplateView.this.templateType > 17) {
                                layoutParams.width = maxWidth - (leftPadding + rightPadding);
                            } else {
                                layoutParams.width = (maxWidth - (leftPadding + rightPadding)) - (DensityUtils.dp(AdTemplateView.this.getContext(), 10.0f) * 2);
                            }
                            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 91) + layoutParams.width);
                            // The new ratio is width over current height, so RatioFrameLayout
                            // keeps the widened width for the existing height.
                            layoutMedia.setRatio(((float) layoutParams.width) / ((float) layoutMedia.getHeight()));
                            layoutMedia.setLayoutParams(layoutParams);
                            contentWidth = maxWidth;
                        } else {
                            // When the content already reaches the cap, the media's real aspect is
                            // compared with its stored ratio, and the width is corrected only if
                            // the two differ by more than 1.
                            float sizeRatio = ((float) layoutMedia.getWidth()) / ((float) layoutMedia.getHeight());
                            // Example: height 400, ratio 1.6 and width 1200 give sizeRatio 3.0 >
                            // 2.6, so the width becomes 640 and the stored ratio is cleared to 0.
                            if (layoutMedia.getRatio() != 0.0f && (sizeRatio > layoutMedia.getRatio() + 1.0f || sizeRatio < layoutMedia.getRatio() - 1.0f)) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 247) + layoutMedia.getRatio());
                                layoutParams.width = (int) (layoutMedia.getHeight() * layoutMedia.getRatio());
                                layoutMedia.setRatio(0.0f);
                                layoutMedia.setLayoutParams(layoutParams);
                                if (AdTemplateView.this.templateType < 9 || AdTemplateView.this.templateType > 17) {
                                    contentWidth = (leftPadding + rightPadding) + layoutParams.width;
                                } else {
                                    contentWidth = ((leftPadding + rightPadding) + layoutParams.width) + (DensityUtils.dp(AdTemplateView.this.getContext(), 10.0f) * 2);
                                }
                            } else if (layoutMedia.getRatio() == 0.0f) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 80), Base64DecryptUtils.decrypt(new byte[]{}, 228) + layoutMedia.getRatio());
                                layoutParams.width = (int) (((double) layoutMedia.getHeight()) * 1.6d);
                                layoutMedia.setRatio(1.6f);
                                layoutMedia.setLayoutParams(layoutParams);
                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 82), HexDecryptUtils.decrypt(new byte[]{}, 106) + layoutParams.width + HexDecryptUtils.decrypt(new byte[]{}, 133) + layoutParams.height);
                                if (AdTemplateView.this.templateType < 9 || AdTemplateView.this.templateType > 17) {
                                    contentWidth = (leftPadding + rightPadding) + layoutParams.width;
                                } else {
                                    contentWidth = ((leftPadding + rightPadding) + layoutParams.width) + (DensityUtils.dp(AdTemplateView.this.getContext(), 10.0f) * 2);
                                }
                            } else if (layoutMedia.getRatio() == 0.0f) {
                                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 201), HexDecryptUtils.decrypt(new byte[]{}, 248) + layoutMedia.getRatio());
                                layoutParams.width = (int) (((double) layoutMedia.getHeight()) * 1.6d);
                                layoutMedia.setRatio(1.6f);
                                layoutMedia.setLayoutParams(layoutParams);
                                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 156) + layoutParams.width + HexDecryptUtils.decrypt(new byte[]{}, 105) + layoutParams.height);
                                if (AdTemplateView.this.templateType < 9 || AdTemplateView.this.templateType > 17) {
                                    contentWidth = (leftPadding + rightPadding) + layoutParams.width;
                                } else {
                                    contentWidth = ((leftPadding + rightPadding) + layoutParams.width) + (DensityUtils.dp(AdTemplateView.this.getContext(), 10.0f) * 2);
                                }
                            } else if (layoutMedia.getRatio() == 0.0f) {
                                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 58) + layoutMedia.getRatio());
                                layoutParams.width = (int) (((double) layoutMedia.getHeight()) * 1.6d);
                                layoutMedia.setRatio(1.6f);
                                layoutMedia.setLayoutParams(layoutParams);
                                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 200), Base64DecryptUtils.decrypt(new byte[]{}, 81) + layoutParams.width + HexDecryptUtils.decrypt(new byte[]{}, 105) + layoutParams.height);
                                if (AdTemplateView.this.templateType < 9 || AdTemplateView.this.templateType > 17) {
                                    contentWidth = (leftPadding + rightPadding) + layoutParams.width;
                                } else {
                                    contentWidth = ((leftPadding + rightPadding) + layoutParams.width) + (DensityUtils.dp(AdTemplateView.this.getContext(), 10.0f) * 2);
                                }
                            }
                        }
                        // The content view takes the computed width and full height; contentWidth
                        // keeps its first value if neither correction branch ran.
                        contentParams.width = contentWidth;
                        contentParams.height = -1;
                        AdTemplateView.this.contentView.setLayoutParams(contentParams);
                    }
                    AdTemplateView.this.drawCount++;
                    // Returning false cancels the current frame, so the new layout params apply
                    // before anything is drawn at the old size.
                    return false;
                }
            });
        }
    }

    /**
     * Sets a square close-button size by type: 19 gets 11dp, 20 and 23 get 15dp, 21 gets 20dp, 22
     * gets 10dp and 32 gets 32dp; other types keep the layout's size. It then hides overlayLayout
     * until refresh or loadResource shows it.
     */
    public final void applyCloseSize() {
        int size = 0;
        if (this.templateType == 19) {
            size = DensityUtils.dp(getContext(), 11.0f);
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 151));
        } else if (this.templateType == 20 || this.templateType == 23) {
            size = DensityUtils.dp(getContext(), 15.0f);
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 22));
        } else if (this.templateType == 21) {
            size = DensityUtils.dp(getContext(), 20.0f);
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 226), Base64DecryptUtils.decrypt(new byte[]{}, 209));
        } else if (this.templateType == 22) {
            size = DensityUtils.dp(getContext(), 10.0f);
            LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 103), Base64DecryptUtils.decrypt(new byte[]{}, 53));
        } else if (this.templateType == 32) {
            size = DensityUtils.dp(getContext(), 32.0f);
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 116));
        } else {
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 218), Base64DecryptUtils.decrypt(new byte[]{}, 100));
        }
        if (size > 0) {
            // Any exception here, such as a null closeButton, a null platform name or a failed
            // cast, is printed and skipped, so sizing never stops refresh.
            try {
                ViewGroup.LayoutParams pr1 = this.closeButton.getLayoutParams();
                pr1.width = size;
                pr1.height = size;
                this.closeButton.setLayoutParams(pr1);
                String platformName = this.adConfig2.getPlatformName().toLowerCase();
                // For the platform name matching the string from HexDecryptUtils, the overlay is
                // right-aligned (gravity 5 is Gravity.RIGHT); the cast requires a LinearLayout
                // parent.
                if (!TextUtils.isEmpty(platformName) && HexDecryptUtils.decrypt(new byte[]{}, 169).equals(platformName) && this.overlayLayout != null) {
                    ((LinearLayout.LayoutParams) this.overlayLayout.getLayoutParams()).gravity = 5;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.overlayLayout != null) {
            // INVISIBLE keeps the overlay's space in the layout, so showing it later does not
            // shift other views.
            this.overlayLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The close button defers to childViewCloseListener when one is set; the call to action is
     * handed to setDownloadListener; the container itself gets a no-op click handler.
     */
    public final void setupClickListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childViewCloseListener != null) {
                    if (childViewCloseListener.onClose(adConfig2) == 1) {
                        dismiss(0);
                    } else {
                        release();
                    }
                } else {
                    release();
                }
            }
        });
        setDownloadListener(this.buttonView);
        // Setting any OnClickListener makes this view clickable, so taps on its empty areas are
        // consumed here and do nothing.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public TextView getButtonView() {
        return this.buttonView;
    }

    @Override
    public String getPlacement() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 45);
    }

    /**
     * Returns the inherited list that refresh fills with the content view, the media layout, the
     * qlg view when it is kept, and the button.
     */
    public List<View> getClickViewList() {
        return position;
    }

    /**
     * Builds the whole card: inflates the layout, binds views, fills in the text, sizes the card
     * for the orientation, attaches rootView, reveals the overlay, and starts either a slide-in or
     * a pulsing-button animation.
     */
    @Override
    public void refresh() {
        resolveLayout();
        // The binder records view ids for the media, logo, button, title and text; getBuilder
        // returns this same instance afterwards.
        AdViewBinder adViewBinder = new AdViewBinder(this.rootView);
        adViewBinder.setMediaId(R.id.n6q);
        adViewBinder.setLogoId(R.id.ogd);
        adViewBinder.setButtonId(R.id.clx);
        adViewBinder.setTitleId(R.id.title_text);
        adViewBinder.setTextId(R.id.vu5);
        this.slotType = adViewBinder;
        this.titleView = (TextView) this.rootView.findViewById(R.id.title_text);
        this.closeButton = this.rootView.findViewById(R.id.gw8);
        this.overlayLayout = (FrameLayout) this.rootView.findViewById(R.id.c45);
        this.mediaLayout = (RatioFrameLayout) this.rootView.findViewById(R.id.n6q);
        this.descriptionView = (TextView) this.rootView.findViewById(R.id.vu5);
        this.buttonView = (TextView) this.rootView.findViewById(R.id.clx);
        // Layouts without a plain clx button must contain a RippleLoadingView; its inner button is
        // given id clx so the binder's button id still resolves.
        if (this.buttonView == null) {
            RippleLoadingView rippleLoad = (RippleLoadingView) this.rootView.findViewById(R.id.kqx);
            this.buttonView = rippleLoad.getButtonView();
            this.buttonView.setId(R.id.clx);
            rippleLoad.setButtonColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 140)));
            rippleLoad.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 163)));
        }
        // The logo container is created in code and given id ogd to match the binder;
        // setImageViewParams or setMediaViewParams attach it to mediaLayout later.
        this.logoLayout = new LinearLayout(getContext());
        this.logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.logoLayout.setId(R.id.ogd);
        // This local variable is a different view (qlg) from the closeButton field (gw8) and only
        // affects the click list and the top margin.
        View closeButton = this.rootView.findViewById(R.id.qlg);
        View timeLayout = this.contentView = this.rootView.findViewById(R.id.r7u);
        this.position.add(timeLayout);
        this.position.add(this.mediaLayout);
        if (closeButton != null) {
            // Types 10, 12 and 14 hide qlg and remove the content's top margin; the cast requires
            // a RelativeLayout parent.
            if (this.templateType == 10 || this.templateType == 12 || this.templateType == 14) {
                closeButton.setVisibility(View.GONE);
                RelativeLayout.LayoutParams contentParam = (RelativeLayout.LayoutParams) this.contentView.getLayoutParams();
                contentParam.topMargin = 0;
                this.contentView.setLayoutParams(contentParam);
            } else {
                this.position.add(closeButton);
            }
        }
        // Type 15 shows the label image in tgt, registers that id on the binder, and loads the
        // image asynchronously into the inherited cachedBitmap.
        if (this.templateType == 15) {
            String logoUrl = this.adConfig.getLabel();
            if (!TextUtils.isEmpty(logoUrl)) {
                final ImageView ggImage = (ImageView) this.rootView.findViewById(R.id.tgt);
                ggImage.setVisibility(View.VISIBLE);
                this.slotType.setImageId(R.id.tgt);
                ImageCache.getInstance().load(getContext(), logoUrl, new ImageCache.EventListener() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (ggImage != null) {
                            cachedBitmap = bitmap;
                            ggImage.setImageBitmap(cachedBitmap);
                        }
                    }

                    @Override
                    public void onFailure(String url, String exception) {
                    }
                });
            }
        }
        // Empty ad fields fall back: the title to "", the description and button text to strings
        // from Base64DecryptUtils.
        String title = !TextUtils.isEmpty(this.adConfig.getTitle()) ? this.adConfig.getTitle() : "";
        String description = !TextUtils.isEmpty(this.adConfig.getDescription()) ? this.adConfig.getDescription() : Base64DecryptUtils.decrypt(new byte[]{}, 214);
        String buttonText = !TextUtils.isEmpty(this.adConfig.getSubtitle()) ? this.adConfig.getSubtitle() : Base64DecryptUtils.decrypt(new byte[]{}, 168);
        if (this.titleView != null) {
            // titleView receives the description text, not the title.
            if (!TextUtils.isEmpty(description)) {
                this.titleView.setText(description);
            }
            this.slotType.setTitleId(R.id.title_text);
        }
        // Types 3 and 6 join the description, a separator string and the title in descriptionView;
        // other types show the title, or the description when the title is empty.
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(description)) {
            if (this.templateType == 3 || this.templateType == 6) {
                title = description + Base64DecryptUtils.decrypt(new byte[]{}, 151) + title;
            } else if (TextUtils.isEmpty(title)) {
                title = description;
            }
            if (this.descriptionView != null) {
                this.descriptionView.setVisibility(View.VISIBLE);
                this.descriptionView.setText(title);
                this.slotType.setTextId(R.id.vu5);
            }
        }
        if (this.buttonView != null) {
            this.position.add(this.buttonView);
            this.buttonView.setText(buttonText);
            // This replaces the text id set at 489, so with a button present the binder's text id
            // points at the button.
            this.slotType.setTextId(this.buttonView.getId());
        }
        setupClickListeners();
        applyCloseSize();
        // Despite the name, these params are used to add rootView to this container;
        // adjustOrientation overrides their size in landscape.
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        adjustOrientation(this.mediaLayout, mediaParams);
        if (this.templateType == 15) {
            mediaParams.height = -1;
            // Type 15 fills the height and starts below a top margin taken from DimensionUtils.
            mediaParams.topMargin = DimensionUtils.getResourceDimenPx(getContext());
        } else {
            // 17 is Gravity.CENTER.
            mediaParams.gravity = 17;
            if (this.orientation == 1) {
                try {
                    String networkName = this.adConfig2.getPlatformName().toLowerCase();
                    if (TextUtils.equals(networkName, Base64DecryptUtils.decrypt(new byte[]{}, 158)) || TextUtils.equals(networkName, Base64DecryptUtils.decrypt(new byte[]{}, 78)) || TextUtils.equals(networkName, HexDecryptUtils.decrypt(new byte[]{}, 247)) || TextUtils.equals(networkName, Base64DecryptUtils.decrypt(new byte[]{}, 154))) {
                        // In portrait, four platform names get 10dp side margins; a null platform
                        // name throws inside the try and is ignored.
                        mediaParams.rightMargin = mediaParams.leftMargin = DensityUtils.dp(getContext(), 10.0f);
                    }
                } catch (Exception e) {
                }
            }
        }
        addView(this.rootView, mediaParams);
        // The overlay becomes visible after getRefreshInterval milliseconds, or at once when that
        // value is 0 or less.
        int duration = getRefreshInterval(this.adConfig2);
        if (duration > 0) {
            // The Handler is bound to the calling thread's Looper, so refresh must run on a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overlayLayout != null) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, (long) duration);
        } else if (this.overlayLayout != null) {
            this.overlayLayout.setVisibility(View.VISIBLE);
        }
        if (this.templateType == 15) {
            // Type 15 slides the content view from screenHeight to 0 over 500 ms on the property
            // named by the HexDecryptUtils string, then returns without the button pulse.
            this.animator = ObjectAnimator.ofFloat(this.rootView.findViewById(R.id.r7u), HexDecryptUtils.decrypt(new byte[]{}, 167), new float[]{(float) this.screenHeight, 0.0f});
            this.animator.setDuration(500);
            this.animator.start();
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // The button pulses between 1.0 and 0.8 and back on two properties, each repeating forever
        // with a 1000 ms cycle, played together; the set is kept in animator.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.buttonView, HexDecryptUtils.decrypt(new byte[]{}, 176), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator scale = ObjectAnimator.ofFloat(this.buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 172), new float[]{1.0f, 0.8f, 1.0f});
        alpha.setRepeatCount(-1);
        scale.setRepeatCount(-1);
        set.setDuration(1000);
        set.play(alpha).with(scale);
        this.animator = set;
        set.start();
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void dismiss(int delayMillis) {
        super.dismiss(delayMillis);
    }

    public void setChildViewCloseListener(ChildViewCloseListener childViewCloseListener) {
        this.childViewCloseListener = childViewCloseListener;
    }

    /**
     * Applies an optional top margin from config and sizes this container: WRAP_CONTENT for two
     * network names, MATCH_PARENT otherwise, centred in both cases. It returns true whenever it
     * completes.
     */
    @Override
    public boolean isAdLoaded() {
        if (!TextUtils.isEmpty(this.adConfig2.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 204)))) {
            // Integer.parseInt throws NumberFormatException if the configured value is not a whole
            // number.
            this.topMargin = Integer.parseInt(this.adConfig2.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 68)));
        }
        FrameLayout.LayoutParams rootLayoutParams;
        if (this.adConfig2.getNetworkName().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 187)) || this.adConfig2.getNetworkName().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 146))) {
            rootLayoutParams = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        } else {
            rootLayoutParams = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        }
        rootLayoutParams.gravity = 17;
        // The margin only applies when rootView is the sole child; gravity 1 is CENTER_HORIZONTAL,
        // so the card hangs from the top margin instead of being centred vertically.
        if (getChildCount() == 1 && this.topMargin > 0) {
            FrameLayout.LayoutParams l = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            l.gravity = 1;
            l.topMargin = this.topMargin;
        }
        setLayoutParams(rootLayoutParams);
        return true;
    }

    /**
     * Type 15 only: pushes the media down 44dp, collapses the mbr weighted section to WRAP_CONTENT
     * with weight 0, and lets c0p fill the height; the casts require these exact parent layout
     * types.
     */
    private void setDialog15TopLayoutParams(RatioFrameLayout mediaLayout) {
        RelativeLayout.LayoutParams mediaLayoutParams = (RelativeLayout.LayoutParams) mediaLayout.getLayoutParams();
        mediaLayoutParams.topMargin += DensityUtils.dp(getContext(), 44.0f);
        mediaLayout.setLayoutParams(mediaLayoutParams);
        RelativeLayout weightLayout = (RelativeLayout) this.rootView.findViewById(R.id.mbr);
        LinearLayout.LayoutParams weight = (LinearLayout.LayoutParams) weightLayout.getLayoutParams();
        weight.height = -2;
        weight.weight = 0.0f;
        weightLayout.setLayoutParams(weight);
        RelativeLayout fillLayout = (RelativeLayout) this.rootView.findViewById(R.id.c0p);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fillLayout.getLayoutParams();
        lp.height = -1;
        fillLayout.setLayoutParams(lp);
    }

    /**
     * After the base load, repeats the overlay reveal and animation start from refresh; each call
     * creates a new animator and overwrites the animator field.
     */
    @Override
    public void loadResource(AdHost adResource, String packageName) {
        super.loadResource(adResource, packageName);
        int refreshInterval = getRefreshInterval(this.adConfig2);
        if (refreshInterval > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (overlayLayout != null) {
                        overlayLayout.setVisibility(View.VISIBLE);
                    }
                }
            }, (long) refreshInterval);
        } else if (this.overlayLayout != null) {
            this.overlayLayout.setVisibility(View.VISIBLE);
        }
        if (this.templateType == 15) {
            this.animator = ObjectAnimator.ofFloat(this.rootView.findViewById(R.id.r7u), Base64DecryptUtils.decrypt(new byte[]{}, 200), new float[]{(float) this.screenHeight, 0.0f});
            this.animator.setDuration(500);
            this.animator.start();
            return;
        }
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this.buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 112), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator scale = ObjectAnimator.ofFloat(this.buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 165), new float[]{1.0f, 0.8f, 1.0f});
        alpha.setRepeatCount(-1);
        scale.setRepeatCount(-1);
        set.setDuration(1000);
        set.play(alpha).with(scale);
        this.animator = set;
        set.start();
    }

    /**
     * Returns the binder built in refresh, or lazily builds one with the same ids if refresh has
     * not run yet.
     */
    public AdViewBinder getBuilder() {
        if (this.slotType != null) {
            return this.slotType;
        }
        AdViewBinder adViewBinder = new AdViewBinder(this.rootView);
        adViewBinder.setMediaId(R.id.n6q);
        adViewBinder.setLogoId(R.id.ogd);
        adViewBinder.setButtonId(R.id.clx);
        adViewBinder.setTitleId(R.id.title_text);
        adViewBinder.setTextId(R.id.vu5);
        this.slotType = adViewBinder;
        return adViewBinder;
    }

    public RatioFrameLayout getMediaLayout() {
        return this.mediaLayout;
    }

    @Override
    public void onClick() {
        super.onClick();
        try {
            // After a click, types 19 to 21 enlarge the close button to 25dp; failures such as a
            // null closeButton are ignored.
            if (this.templateType == 19 || this.templateType == 20 || this.templateType == 21) {
                int width = DensityUtils.dp(getContext(), 25.0f);
                ViewGroup.LayoutParams params = this.closeButton.getLayoutParams();
                params.width = width;
                params.height = width;
                this.closeButton.setLayoutParams(params);
                LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 48), HexDecryptUtils.decrypt(new byte[]{}, 107));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Places a static ad image into mediaLayout: the image is centred with FIT_CENTER, the ratio
     * follows the bitmap for most types, other types also get a cover copy drawn beneath, and the
     * logo is added on top at the bottom-right.
     */
    @Override
    public void setImageViewParams(Bitmap bitmap) {
        final ImageView imageImageView = new ImageView(getContext());
        imageImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageImageView.setImageBitmap(bitmap);
        imageImageView.setId(R.id.b45);
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.gravity = 17;
        // A square image under 150 px is shown at its own pixel size instead of being stretched to
        // fill the area.
        if (imageWidth == imageHeight && (((float) imageWidth) < 150.0f || ((float) imageHeight) < 150.0f)) {
            params.width = imageWidth;
            params.height = imageHeight;
        }
        if (this.templateType < 9 || this.templateType > 17) {
            // Example: 1200 × 750 gives a ratio of 1.6; a ratio of 0 happens only for a zero width
            // and then falls back to 1.6.
            float ratio = ((float) imageWidth) / ((float) imageHeight);
            if (ratio == 0.0d) {
                this.mediaLayout.setRatio(1.6f);
            } else {
                this.mediaLayout.setRatio(ratio);
            }
        } else if (this.templateType == 15) {
            // Type 15 frames the image with 2dp horizontal and 4dp vertical padding over the kc7
            // background.
            int dp1 = DensityUtils.dp(getContext(), 4.0f);
            int dp2 = DensityUtils.dp(getContext(), 2.0f);
            imageImageView.setPadding(dp2, dp1, dp2, dp1);
            imageImageView.setBackgroundResource(R.drawable.kc7);
        }
        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 215), HexDecryptUtils.decrypt(new byte[]{}, 66) + this.templateType + Base64DecryptUtils.decrypt(new byte[]{}, 159) + this.mediaLayout.getRatio());
        if (this.templateType != 15) {
            // RGB_565 stores 2 bytes per pixel with no alpha; this copy becomes the cover and is
            // drawn beneath by setupMedia before the FIT_CENTER image is added above it.
            bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
            this.adConfig.setCover(bitmap);
            setupMedia(this.mediaLayout, bitmap);
        }
        this.mediaLayout.addView(imageImageView, params);
        params = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // 85 is Gravity.BOTTOM | Gravity.RIGHT (80 + 5); the logo is added last so it draws above
        // the media.
        params.gravity = 85;
        this.mediaLayout.addView(this.logoLayout, params);
        setGGLogo(this.logoLayout);
    }

    /**
     * Places a media view (for example a video view) into mediaLayout at a fixed 1.6 ratio, above
     * cover layers from setupMedia; a null stored cover makes setupMedia load from the image URL
     * instead.
     */
    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        params.gravity = 17;
        this.mediaLayout.setRatio(1.6f);
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 174) + 1.6f);
        setupMedia(this.mediaLayout, this.adConfig.getCover());
        this.mediaLayout.addView(view, params);
        params = new FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        params.gravity = 85;
        this.mediaLayout.addView(this.logoLayout, params);
        setGGLogo(this.logoLayout);
        if (this.templateType == 15) {
            // Type 15 also rearranges its layout, so the media sits 44dp lower and the fill
            // section takes the height.
            setDialog15TopLayoutParams(this.mediaLayout);
        }
    }
}
