/*
 * Callback with no arguments, invoked when an ad view is closed.
 */
package ad.view.listener;

public interface OnCloseListener {
    void onClose();
}
