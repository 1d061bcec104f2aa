/*
 * Contract for ad views that bind to a host, handle clicks, accept close listeners and release.
 */
package ad.view.listener;

import ad.adapter.base.AdHost;

public interface AdViewProvider {

    void setOnCloseListener(OnCloseListener onCloseListener);

    void bindAd(AdHost adHost);

    void release();

    void onClick();

}
