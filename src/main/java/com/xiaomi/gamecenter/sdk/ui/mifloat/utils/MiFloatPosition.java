package com.xiaomi.gamecenter.sdk.ui.mifloat.utils;

/** Where the float window rests: the edge it keeps to (mode) and its distance from the top (position). */
public class MiFloatPosition {
    public static final int MODE_LEFT = 0;
    public static final int MODE_RIGHT = 1;

    private int position;
    private int mode;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** 0 on the left edge; on the right edge as far right as the view's bounds let it go. */
    public int getX() {
        return mode == MODE_RIGHT ? Integer.MAX_VALUE : 0;
    }

    public int getMode() {
        return mode;
    }

    public int getY() {
        return position;
    }

    @Override
    public String toString() {
        return "MiFloatPosition{position=" + position + ", mode=" + mode + "}";
    }
}
