/*
 * Keeps one AdTemplateView card for each ad the manager holds for a unit, and reports itself
 * closed only once every card has closed. Binding, release and clicks are passed on to each card.
 */
package ad.banner.view;

import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import ad.AdData;
import ad.adapter.base.AdCallback;
import ad.adapter.base.AdHost;
import ad.sdk.core.adapter.ActivityEventHandler;
import ad.sdk.core.nativead.template.AdTemplateView;
import ad.view.listener.AdViewProvider;
import ad.view.listener.OnCloseListener;

/** The two ads the manager holds for one unit, each as a card; closed once both cards are. */
public class DualCardView extends LinearLayout implements AdViewProvider {
    public final List<AdTemplateView> cards = new ArrayList<>();
    public OnCloseListener closeListener;
    public int open;

    public DualCardView(Context context, String unitId) {
        super(context);
        ActivityEventHandler manager = ActivityEventHandler.getManager();
        // An ad whose holder comes back null gets no card, so cards can be shorter than the list
        // queryAds returned.
        for (AdCallback ad : manager.queryAds(unitId)) {
            AdData data = manager.createAdHolder(ad);
            if (data != null) {
                cards.add(new AdTemplateView(context, data));
            }
        }
    }

    @Override
    public void setOnCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    public void bindAd(AdHost host) {
        // The counter restarts at the card count on each bind. With two cards, the first close
        // leaves 1 and the second reaches 0 and fires closeListener once. With no cards it stays
        // at 0 and never fires.
        open = cards.size();
        for (AdTemplateView card : cards) {
            card.setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    if (--open == 0 && closeListener != null) {
                        closeListener.onClose();
                    }
                }
            });
            card.bindAd(host);
        }
    }

    @Override
    public void release() {
        for (AdTemplateView card : new ArrayList<>(cards)) {
            card.release();
        }
    }

    @Override
    public void onClick() {
        for (AdTemplateView card : cards) {
            card.onClick();
        }
    }
}
