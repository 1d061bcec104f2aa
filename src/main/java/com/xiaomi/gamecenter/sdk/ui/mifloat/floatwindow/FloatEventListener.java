package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

/** What the float window (MiFloatView) tells its manager. */
public interface FloatEventListener {
    /** Bring the hidden float window back. */
    void show();

    void savePosition(int position, int mode);

    void restoreFromEdge();

    void onFloatClick();

    /** The float window was dropped after a drag. */
    void onDrop();

    void scheduleHide();

    /** An animation of the float window ended: it hides into its edge after a while. */
    default void onAnimationDone() {
        scheduleHide();
    }
}
