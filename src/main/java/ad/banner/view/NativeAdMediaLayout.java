/*
 * Shows a media ad at an absolute position and size taken from four decoded config values.
 * refresh() creates the root frame, a MediaFrameLayout for content and a logo row, gives them ids,
 * adds the root to this view and to the inherited position list, and stores an AdViewBinder in
 * slotType. isAdLoaded() then stacks into the root, in order, the media container, the logo row at
 * bottom-right, a full-size bordered GIF view and a top-right close icon whose click calls
 * release(). A FrameLayout draws its children in the order they were added, so later children
 * appear on top. refresh() must run first, because the other methods use the views it creates.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.MediaFrameLayout;
import com.yh.tydzz.mi.R;

import pl.droidsonroids.gif.GifImageView;

import app.ui.DensityUtils;
import ad.AdData;
import ad.view.listener.AdViewBase;
import ad.AdViewProvider.AdViewBinder;

public class NativeAdMediaLayout extends AdViewBase {
    public MediaFrameLayout adView;
    public LinearLayout logoLayout;
    public FrameLayout rootLayout;

    public NativeAdMediaLayout(@NonNull Context context, @NonNull AdData adConfig2) {
        super(context, adConfig2);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Bitmaps and media views both fill the MediaFrameLayout.
        adView.addView(imageView, imageParams);
    }

    @Override
    public void setMediaViewParams(View adView) {
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.adView.addView(adView, mediaParams);
    }

    @Override
    public String getPlacement() {
        return HexDecryptUtils.decrypt(new byte[]{}, 119);
    }

    @Override
    public void refresh() {
        rootLayout = new FrameLayout(getContext());
        adView = new MediaFrameLayout(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootLayout.setId(R.id.r7u);
        adView.setId(R.id.n6q);
        logoLayout.setId(R.id.ogd);
        addView(rootLayout);
        // Only the root is registered in position, not its children.
        position.add(rootLayout);

        AdViewBinder adViewBinder = new AdViewBinder(rootLayout);
        // Unlike the banner layout, this binder gets no text id.
        adViewBinder.setMediaId(R.id.n6q);
        adViewBinder.setLogoId(R.id.ogd);
        slotType = adViewBinder;
    }

    @Override
    public boolean isAdLoaded() {
        // Integer.parseInt throws NumberFormatException for a non-integer value, and nothing here
        // catches it, so it reaches the caller.
        int adX = Integer.parseInt(adConfig2.decodeValue(HexDecryptUtils.decrypt(new byte[]{}, 111)));
        int adY = Integer.parseInt(adConfig2.decodeValue(HexDecryptUtils.decrypt(new byte[]{}, 250)));
        int width = Integer.parseInt(adConfig2.decodeValue(HexDecryptUtils.decrypt(new byte[]{}, 8)));
        int height = Integer.parseInt(adConfig2.decodeValue(HexDecryptUtils.decrypt(new byte[]{}, 30)));

        //mainAdView
        int adViewMargin = DensityUtils.dpToPx(getContext(), 2.0F);
        // The margin and the close-icon size are given in dp and turned into pixels through
        // DensityUtils.
        int closeSize = DensityUtils.dpToPx(getContext(), 15.0F);

        // The height is 6/5 of the width in integer math. For example, a width of 250 gives 300.
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(
                width,
                width * 6 / 5
        );
        mediaViewParams.gravity= Gravity.CENTER;
        mediaViewParams.setMargins(adViewMargin, adViewMargin, adViewMargin, adViewMargin);
        rootLayout.addView(adView);

        //logolayout
        FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        logoLayoutParams.gravity=Gravity.RIGHT|Gravity.BOTTOM;
        rootLayout.addView(logoLayout,logoLayoutParams);
        setGGLogo(logoLayout);

        // gif layout
        GifImageView gifImageview = new GifImageView(getContext());
        gifImageview.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageview.setBackgroundResource(R.drawable.native_msg_gif_border);
        // The GIF view matches its parent and is added after the media and logo, so it draws over
        // them.
        rootLayout.addView(gifImageview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // close layout
        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);

        //closeview layout
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                closeSize,
                closeSize
        );
        closeParams.gravity=Gravity.RIGHT|Gravity.TOP;
        closeParams.setMargins(adViewMargin,adViewMargin,adViewMargin,adViewMargin);
        // The close icon is added last, so it sits on top of everything in the top-right corner.
        rootLayout.addView(close,closeParams);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inherited release() handles the close click.
                release();
            }
        });
        // The whole view takes the config width and height and sits at (adX, adY) through its
        // margins in a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.topMargin = adY;
        layoutParams.leftMargin = adX;
        setLayoutParams(layoutParams);
        // White shows wherever the root's children leave this view uncovered.
        setBackgroundColor(Color.WHITE);
        // Returns true on every path that does not throw.
        return true;
    }
}
