/*
 * An ad view that builds its content in refresh(), then sizes and places that content in
 * isAdLoaded() from the ad config, the screen range, the placement type and the size type.
 * refresh() first sets placementType and fills the view fields, either with a plain white frame or
 * from an inflated layout. isAdLoaded(), onClick() and bindClicks() all read those fields, so
 * refresh() has to run before them. isAdLoaded() may overwrite placementType, and it writes the
 * adjusted geometry back into the config. The skip and close buttons end the ad through release().
 */
package ad.banner.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.yh.tydzz.mi.R;

import app.bootstrap.MainController;
import ad.core.common.app.view.AdViewStateManager;
import app.ads.util.DeviceUtils;
import app.ads.util.LogUtils;
import app.ads.util.IpRange;
import app.ui.AdViewRemover;
import app.ui.DensityUtils;
import ad.sdk.core.adapter.ActivityEventHandler;
import app.pagecache.LayoutWidthHelper;
import ad.AdViewProvider;
import ad.AdData;
import ad.view.listener.AdViewBase;

/**
 * View fields are filled by refresh(). In its plain-frame branch only contentView and mediaView
 * are created, and the other fields keep whatever values they held before.
 */
public class SplashNativeAdView extends AdViewBase {
    public String tag = HexDecryptUtils.decrypt(new byte[]{}, 34);
    public RatioFrameLayout mediaView;
    public ImageView skipButton;
    public ImageView closeImage;
    public ImageView closeIcon;
    public ImageView cornerImage;
    public ImageView closeButton;
    public ViewGroup contentView;
    public RelativeLayout adRoot;
    public String placementType;

    public SplashNativeAdView(@NonNull Context context, AdData adViewObj) {
        super(context, adViewObj);
    }

    // Resizes the close button to the given size in dp
    private void setMiColseClick(float dp) {
        if (dp <= 10) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(closeButton.getLayoutParams());
            layoutParams.setMargins(22, 22, 0, 0);
            closeButton.setLayoutParams(layoutParams);
        }
        closeButton.getLayoutParams().width = DensityUtils.dpToPx(MainController.getInstance2().getApplication(), dp);
        closeButton.getLayoutParams().height = DensityUtils.dpToPx(MainController.getInstance2().getApplication(), dp);
        closeButton.requestLayout();
    }

    @Override
    public void onClick() {
        // The size type is lowercased, or becomes an empty string when none is set, so the
        // comparison below ignores case and never sees null.
        String thingData;
        if (!TextUtils.isEmpty(adConfig2.getSizeType())) {
            thingData = adConfig2.getSizeType().toLowerCase();
        } else {
            thingData = "";
        }
        if (TextUtils.equals(thingData, HexDecryptUtils.decrypt(new byte[]{}, 250))) {
            // Calling equals on the constant means a null placementType just fails the test. The
            // close button is resized to 20 only when both the size type and the placement type
            // match.
            if (HexDecryptUtils.decrypt(new byte[]{}, 8).equals(placementType)) {
                LogUtils.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 174));
                setMiColseClick(20);

            }
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Each call adds one more child to mediaView. The bitmap is shown fit-center at full width
        // and its own height, centred.
        ImageView imageView = new ImageView(this.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mediaView.addView(imageView, lp);
    }

    @Override
    public void setMediaViewParams(View view) {
        // The media view is centred at its own size, and its layout width is then handed to
        // LayoutWidthHelper to watch.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mediaView.addView(view, lp);
        LayoutWidthHelper.watchLayoutWidth(view);
    }

    @Override
    public String getPlacement() {
        return adConfig2.getAdType();
    }

    @Override
    public boolean isAdLoaded() {

        // These four parses sit outside the try block, so a missing or non-numeric config value
        // throws NumberFormatException to the caller instead of returning false.
        IpRange screen = DeviceUtils.getScreenSize(ActivityEventHandler.getManager().getApplication());
        int adHeight = Integer.parseInt(adConfig2.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 22)));
        int adWidth = Integer.parseInt(adConfig2.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 182)));
        int args1 = Integer.parseInt(adConfig2.getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 71)));
        int args2 = Integer.parseInt(adConfig2.getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 253)));
        FrameLayout.LayoutParams params;
        // The ad style picks the starting width: wrap for the two listed styles, match parent for
        // all others.
        if (adConfig2.getAdStyle().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 37))
                || adConfig2.getAdStyle().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 216))) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LogUtils.verbose(tag, HexDecryptUtils.decrypt(new byte[]{}, 255) + adConfig2.getAdId());
        try {
            String thingData;
            if (!TextUtils.isEmpty(adConfig2.getSizeType())) {
                thingData = adConfig2.getSizeType().toLowerCase();
            } else {
                thingData = "";
            }
            // A null placementType throws here inside the try, which the catch below turns into a
            // false result.
            if (placementType.equals(HexDecryptUtils.decrypt(new byte[]{}, 170))) {
                int topSafeMargin = DensityUtils.dpToPx(this.getContext(), 10);
                LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 164) + adConfig2.getAdStyle());
                // The listed styles keep their own height and are centred. Any other style gets a
                // background colour and fills the height.
                if (adConfig2.getAdStyle().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 116)) ||
                        adConfig2.getAdStyle().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 183))) {
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 208)));
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                if (TextUtils.equals(thingData, Base64DecryptUtils.decrypt(new byte[]{}, 177))) {
                    ViewGroup.LayoutParams layoutParams = adRoot.getLayoutParams();
                    // Makes adRoot a square whose side is screen.getStart().
                    layoutParams.height = layoutParams.width = screen.getStart();
                    adRoot.setLayoutParams(layoutParams);
                }
                String adLanguage = adConfig2.getAdLanguage();
                int orientation = MainController.getInstance2().getTopActivity().getResources().getConfiguration().orientation;
                if (TextUtils.equals(thingData, Base64DecryptUtils.decrypt(new byte[]{}, 95)) && adLanguage.contains(HexDecryptUtils.decrypt(new byte[]{}, 90)) && orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams layoutParams = adRoot.getLayoutParams();
                    // For example, a start of 1080 gives a width of 1080*3/4 = 810 and a height of
                    // 810*3/4 = 607 after integer division.
                    layoutParams.height = layoutParams.width = screen.getStart() * 3 / 4;
                    layoutParams.height = layoutParams.height * 3 / 4;
                    adRoot.setLayoutParams(layoutParams);
                }
                if (TextUtils.equals(thingData, HexDecryptUtils.decrypt(new byte[]{}, 158)) ||
                        TextUtils.equals(thingData, Base64DecryptUtils.decrypt(new byte[]{}, 46)) ||
                        TextUtils.equals(thingData, Base64DecryptUtils.decrypt(new byte[]{}, 105))) {
                    adRoot.setPadding(topSafeMargin, topSafeMargin, topSafeMargin, topSafeMargin);
                    adRoot.setBackgroundResource(R.drawable.b69);
                    // Status 0 shows closeImage. Any other status shows the arm child and the skip
                    // button.
                    if (AdViewStateManager.getInstance2().getAdViewStatus() == 0) {
                        closeImage.setVisibility(View.VISIBLE);
                    } else {
                        contentView.findViewById(R.id.arm).setVisibility(VISIBLE);
                        skipButton.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(thingData, Base64DecryptUtils.decrypt(new byte[]{}, 119))) {
                    // The close size is clamped to 10–20 before use. For example, 25 becomes 20
                    // and 5 becomes 10, while 0 or a negative value leaves the close views hidden.
                    int closeSize = adConfig2.getIntParam(Base64DecryptUtils.decrypt(new byte[]{}, 105));
                    LogUtils.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 11) + closeSize);
                    if (closeSize > 0) {
                        closeIcon.setVisibility(VISIBLE);
                        cornerImage.setVisibility(VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        if (closeSize >= 20) {
                            closeSize = 20;
                        } else if (closeSize < 10) {
                            closeSize = 10;
                        }
                        setMiColseClick(closeSize);
                    }
                }
            } else if (placementType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 88))) {
                // This replaces the params built above, so the style-based width choice is dropped
                // for this placement.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                // placementType is overwritten here, and later onClick() comparisons see this
                // value.
                placementType = Base64DecryptUtils.decrypt(new byte[]{}, 89);
                FrameLayout.LayoutParams lp;
                // When the configured height plus the top offset passes screen.getEnd(), adHeight
                // is shrunk to fit and args1 re-centres it. For example, start 1920, end 1080,
                // adWidth 1000 and args2 200 give 1200 > 1080, so adHeight becomes 880 and args1
                // becomes (1920-880)/2 = 520.
                if ((adWidth + args2) > screen.getEnd()) {
                    adHeight = screen.getEnd() - args2;
                    args1 = (screen.getStart() - adHeight) / 2;

                } else if (args2 > screen.getEnd()) {
                    adConfig2.logError(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 168), "", "");
                    return false;
                }
                if (TextUtils.equals(thingData, Base64DecryptUtils.decrypt(new byte[]{}, 210))) {

                    // Raises both adHeight and adWidth to at least 240 dp.
                    if (adHeight < DensityUtils.dpToPx(MainController.getInstance2().getAppContext(), 240)) {
                        adHeight = adWidth = DensityUtils.dpToPx(MainController.getInstance2().getAppContext(), 240);
                    }
                }
                // params.width takes adHeight and params.height takes adWidth, with args2 as the
                // top margin and args1 as the left margin.
                params.width = adHeight;
                params.height = adWidth;
                params.topMargin = args2;
                params.leftMargin = args1;
                if (TextUtils.equals(thingData, HexDecryptUtils.decrypt(new byte[]{}, 242))) {
                    lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
                    // Both the view and contentView get 90% of adHeight, truncated. For example,
                    // 880 becomes 792.
                    params.height = lp.height = (int) (adHeight * 0.9);
                    contentView.setLayoutParams(lp);
                }
                // The final, possibly adjusted values are written back as strings, so later
                // readers of the config see the clamped geometry.
                adConfig2.putParam(HexDecryptUtils.decrypt(new byte[]{}, 12), adHeight + "");
                adConfig2.putParam(HexDecryptUtils.decrypt(new byte[]{}, 136), adWidth + "");
                adConfig2.putParam(HexDecryptUtils.decrypt(new byte[]{}, 89), args1 + "");
                adConfig2.putParam(Base64DecryptUtils.decrypt(new byte[]{}, 138), args2 + "");
                if (TextUtils.equals(thingData, HexDecryptUtils.decrypt(new byte[]{}, 60)) || TextUtils.equals(thingData, Base64DecryptUtils.decrypt(new byte[]{}, 26))) {
                    int topSafeMargin = DensityUtils.dpToPx(this.getContext(), 5);
                    adRoot.setPadding(topSafeMargin, topSafeMargin, topSafeMargin, topSafeMargin);
                    adRoot.setBackgroundResource(R.drawable.b69);
                    closeImage.setVisibility(VISIBLE);
                }
                ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
                // In both branches the media fills the width. Only when the top activity is not
                // marked removed does it also get ratio 1.0 and orientation 0.
                if (!AdViewRemover.isAdRemoved(MainController.getInstance2().getTopActivity())) {
                    mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    mediaView.setRatio(1.0F);
                    mediaView.setScreenOrientation(0);

                } else {
                    mediaParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                mediaView.setLayoutParams(mediaParams);
            }
            // The params are applied only when no step threw, and the method then reports true.
            setLayoutParams(params);
        } catch (Exception e) {
            // Any exception in the sizing steps is logged to the config and to the log. The method
            // then returns false without applying params.
            adConfig2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 144), "", "");
            LogUtils.error(tag, Base64DecryptUtils.decrypt(new byte[]{}, 249) + adConfig2.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 1), e);
            return false;
        }
        return true;
    }


    /**
     * Listeners are attached only to views that exist, so views left unset by refresh()'s
     * plain-frame branch are skipped.
     */
    public final void bindClicks() {
        if (skipButton != null) {
            skipButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }
        if (closeImage != null) {
            closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }
        if (closeIcon != null) {
            // Returning true consumes every touch on closeIcon, so it never produces a click and
            // only logs.
            closeIcon.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.debug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 166));
                    return true;
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 109));
                    release();
                }
            });
        }
        // Setting a listener makes the view clickable, so taps on the ad background are consumed
        // here instead of reaching views behind it.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }

    @Override
    public void release() {
        // Kept only to pass through to the base class, which the skip and close buttons call.
        super.release();
    }

    @Override
    public void refresh() {
        FrameLayout.LayoutParams params;
        // placementType is set here first, and isAdLoaded() and onClick() rely on it.
        placementType = adConfig2.getAdType();
        if (TextUtils.equals(placementType,
                Base64DecryptUtils.decrypt(new byte[]{}, 58))) {
            contentView = new FrameLayout(this.getContext());
            contentView.setBackgroundColor(Color.WHITE);
            mediaView = new RatioFrameLayout(this.getContext());
            contentView.addView(mediaView);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // The inflated layout supplies every button, adRoot and mediaView by id. The parent is
            // null, so contentView is attached only by addView below.
            contentView = (ViewGroup) LayoutInflater.from(this.getContext()).inflate(R.layout.tll, null);
            adRoot = contentView.findViewById(R.id.r7u);
            mediaView = contentView.findViewById(R.id.n6q);
            skipButton = contentView.findViewById(R.id.gw8);
            closeImage = contentView.findViewById(R.id.ep6);

            closeIcon = contentView.findViewById(R.id.j9r);
            cornerImage = contentView.findViewById(R.id.jx);
            closeButton = contentView.findViewById(R.id.cb7);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        // The binder wraps contentView and registers the media id, then it is stored in slotType
        // for the base class.
        AdViewProvider.AdViewBinder adViewBinder = new AdViewProvider.AdViewBinder(contentView);
        adViewBinder.bindAd(R.id.n6q);

        this.slotType = adViewBinder;
        bindClicks();
        // adRoot and mediaView are appended to the inherited position collection on each call. In
        // the plain-frame branch adRoot keeps its earlier value.
        position.add(adRoot);
        position.add(mediaView);
        params.gravity = Gravity.CENTER;
        // Each call adds a new contentView child, centred, to this view.
        this.addView(contentView, params);
    }

}
