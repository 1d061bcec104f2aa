/*
 * Gives the float window's menu a fixed size of 240 × 56 dp, turned into pixels with the system
 * display density and rounded. Example: density 2.75 gives 660 × 154 px.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.menu;

import android.content.res.Resources;

/** The size of the float window's menu. */
public class MenuSizeConfig {
    private static final MenuSizeConfig instance = new MenuSizeConfig();
    private static final int WIDTH_DP = 240;
    private static final int HEIGHT_DP = 56;

    public static MenuSizeConfig getInstance() {
        return instance;
    }

    public int getMenuWidth() {
        return dp(WIDTH_DP);
    }

    public int getMenuHeight() {
        return dp(HEIGHT_DP);
    }

    private static int dp(int value) {
        return Math.round(value * Resources.getSystem().getDisplayMetrics().density);
    }
}
