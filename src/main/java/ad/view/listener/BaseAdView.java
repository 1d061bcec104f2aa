/*
 * Base FrameLayout for an ad view that holds its ad data and a callback taken from that data's
 * parent, and tears itself down through dismiss. The constructor stores the data and, only when
 * the data has a parent, keeps that parent as the callback and calls the subclass's refresh.
 * bindAd renders only when a callback exists and the view is not already inside a parent; clicks
 * are passed on to the callback. release runs dismiss(1), which clears the animation, child views
 * and bitmap, then closes, restores the parent ad and drops references, so later bindAd calls just
 * log and return.
 */
package ad.view.listener;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import app.ads.util.LogUtils;
import app.core.util.time.AdViewUtils;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.AdViewProvider;
import ad.AdData;
import ad.AdViewProvider.AdViewBinder;

public abstract class BaseAdView extends FrameLayout implements ad.view.listener.AdViewProvider {

    public AdData adConfig;
    public boolean mediaReady;
    public Bitmap cachedBitmap;
    public OnCloseListener closeListener;
    public List<View> position = new ArrayList<>();
    /**
     * Callback taken from the ad data's parent; while it is null, onClick does nothing and bindAd
     * logs and returns.
     */
    public AdCallback adConfig2;
    public List<AdCallback> childViews;
    public AdViewBinder slotType;
    public List<AdData> adDataList;
    public Animator animator;


    public BaseAdView(@NonNull Context context, AdData config) {
        this(context, null, config);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdData config) {
        this(context, attrs, 0, config);
    }

    public BaseAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdData config) {
        super(context, attrs, defStyleAttr);
        this.adConfig = config;
        // refresh runs only when the data has a parent, so subclasses cannot count on it having
        // run when config or its parent is null.
        if (config != null && config.getParent() != null) {
            this.adConfig = config;
            this.adConfig2 = config.getParent();
            refresh();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Each teardown stage has its own try block, so a failure while cancelling the animation or
     * removing views still lets the later stages run. Any resource other than 1 only clears the
     * animation, children, tracked views and bitmap reference, and keeps the ad data, listener and
     * callback.
     */
    public void dismiss(int resource) {
        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 152), HexDecryptUtils.decrypt(new byte[]{}, 51), e);
        }

        try {

            removeAllViews();
            AdViewUtils.remove(this);
            position.clear();
        } catch (Exception e) {
            LogUtils.error(Base64DecryptUtils.decrypt(new byte[]{}, 245), Base64DecryptUtils.decrypt(new byte[]{}, 209), e);
        }
        // The bitmap reference is dropped only when the bitmap is not already recycled; the bitmap
        // itself is not recycled here.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap = null;
        }
        // mode 1 also notifies the listener, restores the parent ad and drops all references
        if (resource == 1) {

            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }


                if (adConfig2 != null) {
                    // A position other than -1 makes the parent ad show itself again. At -1, its
                    // title, icon and button views are bound to their slots by view id instead. In
                    // both cases the parent is recycled afterwards.
                    if(adConfig2.getPosition() != -1){
                        adConfig2.show();
                    }
                    else
                    {
                        AdCallback.bindView(adConfig2.findView(HexDecryptUtils.decrypt(new byte[]{}, 42)), AdCallback.Slot.TITLE, adConfig2.getViewId());
                        AdCallback.bindView(adConfig2.findView(Base64DecryptUtils.decrypt(new byte[]{}, 255)), AdCallback.Slot.ICON, adConfig2.getViewId());
                        AdCallback.bindView(adConfig2.findView(HexDecryptUtils.decrypt(new byte[]{}, 62)),  AdCallback.Slot.BUTTON, adConfig2.getViewId());
                    }
                    adConfig2.recycle();
                }

            } catch (Exception e) {
                LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 253), Base64DecryptUtils.decrypt(new byte[]{}, 15), e);
            }

            // This is a separate try block, so the references are still cleared when restoring the
            // parent throws.
            try {

                if (adConfig != null) {
                    adConfig.release();
                    adConfig = null;
                }
                closeListener = null;
                slotType = null;
                adConfig2 = null;
            } catch (Exception e) {
                LogUtils.error(HexDecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 64), e);
            }


        }
    }

    public abstract void setAdResources(AdHost resources);

    public abstract void setImageViewParams(Bitmap bm);

    public abstract void setMediaViewParams(View mediaView);

    public abstract String getPlacement();

    public abstract void setAdCallback(AdViewProvider provider);

    @Override
    public void onClick() {
        if (adConfig2 != null) {
            adConfig2.onClick();
        }
    }

    public abstract void loadResource(final AdHost adResources, String adSource);

    public abstract boolean isAdLoaded();

    public abstract void refresh();

    @Override
    public void release() {
        dismiss(1);
    }

    public abstract void render(AdHost resource);

    @Override
    public void bindAd(AdHost resource) {
        if (adConfig2 == null) {
            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 57));
            return;
        }
        // A view that is already inside a parent is not rendered again; the callback gets an error
        // report instead.
        if (getParent() != null) {
            LogUtils.verbose(Base64DecryptUtils.decrypt(new byte[]{}, 111), HexDecryptUtils.decrypt(new byte[]{}, 81) + this);
            adConfig2.reportError(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 90), "", "");
            return;
        }
        render(resource);
    }

}
