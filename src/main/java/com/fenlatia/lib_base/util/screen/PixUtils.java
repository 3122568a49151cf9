/*
 * Converts dp to px and reads the screen width from the application's display metrics.
 */
package com.fenlatia.lib_base.util.screen;

import android.util.DisplayMetrics;

/**
 * 尺寸换算
 */
public class PixUtils {

    public static int dp2px(int dp) {
        // Rounds by adding 0.5 before truncating: 15 dp at density 2.75 is 41.25, which gives 41.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    private static DisplayMetrics metrics() {
        return AppGlobals.getApplication().getResources().getDisplayMetrics();
    }
}
