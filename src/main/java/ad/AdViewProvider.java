/*
 * Wraps a native ad's root view together with the binder that records which child id plays which
 * part. AdViewBinder is filled by chained setters, many of them aliases that write the same field.
 * getView or getProvider then turns it into a provider whose content view is the binder's root.
 */
package ad;

import android.view.View;

/**
 * The views of a native ad as the ad network gets them: the root and the ids of the parts it registers (media,
 * title, description, call to action, logo, close...). Built by {@link AdViewBinder}.
 */
public class AdViewProvider {
    /**
     * Read from binder.root once, in the constructor.
     */
    public final View contentView;
    /**
     * Kept by reference, so ids set on the binder after getView are still seen through this field.
     */
    public final AdViewBinder binder;

    public AdViewProvider(AdViewBinder binder) {
        this.binder = binder;
        this.contentView = binder.root;
    }

    public View getContentView() {
        return contentView;
    }

    /** Names the child views of an ad's root by their part. */
    public static class AdViewBinder {
        public final View root;
        /**
         * Every id stays 0 until a setter assigns it, and for each field the last setter called
         * wins. For example, setMediaId(5) followed by bindAd(7) leaves mediaId at 7.
         */
        public int mediaId;
        public int titleId;
        public int descriptionId;
        public int ctaId;
        public int logoId;
        public int closeId;

        public AdViewBinder(View root) {
            this.root = root;
        }

        /**
         * setAdViewId, setMediaViewId, setMediaId, bindMedia, bindAd, bindContainer and setImageId
         * all write mediaId.
         */
        public AdViewBinder setAdViewId(int id) {
            mediaId = id;
            return this;
        }

        public AdViewBinder setMediaViewId(int id) {
            mediaId = id;
            return this;
        }

        public AdViewBinder setMediaId(int id) {
            mediaId = id;
            return this;
        }

        public AdViewBinder bindMedia(int id) {
            mediaId = id;
            return this;
        }

        public AdViewBinder bindAd(int id) {
            mediaId = id;
            return this;
        }

        public AdViewBinder bindContainer(int id) {
            mediaId = id;
            return this;
        }

        public AdViewBinder setImageId(int id) {
            mediaId = id;
            return this;
        }

        /**
         * setTitleId and bindTitle both write titleId.
         */
        public AdViewBinder setTitleId(int id) {
            titleId = id;
            return this;
        }

        public AdViewBinder bindTitle(int id) {
            titleId = id;
            return this;
        }

        /**
         * The four description and subtitle setters share descriptionId, so a subtitle id and a
         * description id can't both be kept.
         */
        public AdViewBinder setDescId(int id) {
            descriptionId = id;
            return this;
        }

        public AdViewBinder setSubtitleId(int id) {
            descriptionId = id;
            return this;
        }

        public AdViewBinder bindDescription(int id) {
            descriptionId = id;
            return this;
        }

        public AdViewBinder bindSubtitle(int id) {
            descriptionId = id;
            return this;
        }

        /**
         * Seven setters, from setCtaId down to setTextId, all write ctaId.
         */
        public AdViewBinder setCtaId(int id) {
            ctaId = id;
            return this;
        }

        public AdViewBinder setActionId(int id) {
            ctaId = id;
            return this;
        }

        public AdViewBinder setButtonId(int id) {
            ctaId = id;
            return this;
        }

        public AdViewBinder bindCta(int id) {
            ctaId = id;
            return this;
        }

        public AdViewBinder bindButton(int id) {
            ctaId = id;
            return this;
        }

        public AdViewBinder bindAction(int id) {
            ctaId = id;
            return this;
        }

        public AdViewBinder setTextId(int id) {
            ctaId = id;
            return this;
        }

        /**
         * setLogoId, setLayoutId, bindActions, bindInfo and bindButtonRow all write logoId.
         */
        public AdViewBinder setLogoId(int id) {
            logoId = id;
            return this;
        }

        public AdViewBinder setLayoutId(int id) {
            logoId = id;
            return this;
        }

        public AdViewBinder bindActions(int id) {
            logoId = id;
            return this;
        }

        public AdViewBinder bindInfo(int id) {
            logoId = id;
            return this;
        }

        public AdViewBinder bindButtonRow(int id) {
            logoId = id;
            return this;
        }

        public AdViewBinder setCloseId(int id) {
            closeId = id;
            return this;
        }

        /**
         * Each call builds a new provider over this same binder, and getProvider gives the same
         * result.
         */
        public AdViewProvider getView() {
            return new AdViewProvider(this);
        }

        public AdViewProvider getProvider() {
            return getView();
        }
    }
}
