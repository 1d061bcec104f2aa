/*
 * Holds one native ad's material as the ad network hands it over (views, images, texts, links),
 * together with the AdCallback record it belongs to. attachAd and layoutAd first hand the view
 * work to the attacher or layouter, if one is set, and then track one event on the parent record.
 * bindLayout reaches layoutAd. release marks the parent detached, recycles the cover bitmap, drops
 * most references and finally disposes the parent.
 */
package ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.ArrayList;
import java.util.List;

import ad.adapter.base.AdCallback;
import app.ads.util.LogUtils;

public class AdData {
    /** Stands for "no material" where an open's result is told (AdManager's onOpenResult). */
    public static final AdData NO_MATERIAL = new AdData();

    public AdConfig config;
    public View view;
    /** The close control the ad network gives with its material, if any. */
    public View closeView;
    public AdState state;
    public Bitmap cover;
    public String label;
    /**
     * Does the view work of layoutAd; when it is null, layoutAd only tracks.
     */
    public AdLayouter layoutListener;
    public String url;
    public String name;
    public VideoAdListener listener;
    public String title;
    public Bitmap thumbnail;
    public String description;
    public String subtitle;
    public AdAttacher attachListener;
    public Object tag;
    public List<String> urls = new ArrayList<>();
    /**
     * The ad record that tracking, reset, detach and dispose go to; only the two-argument
     * constructor sets it.
     */
    public AdCallback parent;

    public String getTitle() {
        return title;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    /**
     * Tracking needs a parent whose getStatus isn't -1. getStatus is the record's id, so an ad the
     * game didn't number is never tracked here.
     */
    public void attachAd(AdViewProvider provider, List<View> views, FrameLayout.LayoutParams layoutParams) {
        if (null != attachListener)
            attachListener.attach(provider, views, layoutParams);
        // report the event to the parent callback, then reset it
        if (null != parent && parent.getStatus() != -1) {
            // isReady is true only in STATE_LOADED, so the branch taken tells whether the ad was
            // loaded when it was attached. reset only appends "reset" to the record's events and
            // leaves its state alone.
            if (parent.isReady()) {
                parent.track(HexDecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 159));
            } else {
                parent.track(HexDecryptUtils.decrypt(new byte[]{}, 187), HexDecryptUtils.decrypt(new byte[]{}, 34));
            }
            parent.reset();
        }
    }

    public String getLabel() {
        return label;
    }

    public Bitmap getCover() {
        return cover;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setConfig(AdConfig config) {
        this.config = config;
    }

    /**
     * Same order as attachAd: the layouter's work, then one tracked event and a reset, both
     * skipped for a missing or unnumbered parent.
     */
    public void layoutAd(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
        if (null != layoutListener)
            layoutListener.layout(viewGroup, list, layoutParams);
        // report the event to the parent callback, then reset it
        if (null != parent && parent.getStatus() != -1) {
            if (parent.isReady()) {
                parent.track(HexDecryptUtils.decrypt(new byte[]{}, 216), HexDecryptUtils.decrypt(new byte[]{}, 124));
            } else {
                parent.track(Base64DecryptUtils.decrypt(new byte[]{}, 24), HexDecryptUtils.decrypt(new byte[]{}, 80));
            }
            parent.reset();
        }
    }


    /**
     * detach comes first and only appends "detach" to the parent's events. dispose, the last call
     * on the parent, nulls its click callback, so onNativeLoaded no longer reaches the adapter's
     * listener.
     */
    public void release() {
        if (null != parent)
            parent.detach();
        LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 50), Base64DecryptUtils.decrypt(new byte[]{}, 166));
        // The isRecycled check keeps a second release from recycling the cover again. The
        // thumbnail is only dropped, not recycled.
        if (null != cover && !cover.isRecycled()) {
            cover.recycle();
        }
        this.cover = null;
        this.thumbnail = null;
        if (null != tag) {
            tag = null;
        }
        // Afterwards urls is null, so getUrls returns null and a second release skips this block.
        if (null != urls) {
            urls.clear();
            urls = null;
        }
        if (null != state) {
            state = null;
        }
        if (null != layoutListener) {
            layoutListener = null;
        }
        if (null != config) {
            config = null;
        }
        if (null != listener) {
            listener = null;
        }
        if (null != parent) {
            parent.dispose();
        }
        if (null != view) {
            view = null;
        }
    }

    public String getName() {
        return name;
    }

    public void setCover(Bitmap cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public AdCallback getParent() {
        return parent;
    }

    public String getDescription() {
        return description;
    }

    public View getCloseView() {
        return closeView;
    }

    public View getView() {
        return view;
    }

    /**
     * The cast needs a FrameLayout.LayoutParams or null. Any other LayoutParams type throws
     * ClassCastException before any layout or tracking happens.
     */
    public void bindLayout(ViewGroup layoutParent, List<View> viewList, ViewGroup.LayoutParams layoutParams) {
        layoutAd(layoutParent, viewList, (FrameLayout.LayoutParams) layoutParams);
    }

    public interface AdConfig {
    }

    public interface AdState {
    }

    public AdData() {
    }

    public interface AdLayouter {
        void layout(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams);
    }

    public interface AdAttacher {
        void attach(AdViewProvider provider, List<View> views, FrameLayout.LayoutParams layoutParams);
    }

    /**
     * Only the parent is kept. With the no-argument constructor, attachAd, layoutAd and release
     * never reach a record.
     */
    public AdData(Context context, AdCallback parent) {
        this.parent = parent;
    }

    public interface VideoAdListener {
        void onVideoAdStartPlay();
        void onVideoAdComplete();
        void onVideoAdError(int code, String msg);
        void onVideoAdContinuePlay();
        void onVideoAdPaused();
        void onVideoLoad();
    }
}
