/*
 * Reads sizes from the context's display metrics.
 */
package com.elvatix.library.util;

import android.content.Context;

/**
 * Screen size helpers.
 */
public class ScreenUtil {

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int px2dp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating, which rounds: 300 px at density 2.75 gives 109.09 + 0.5, so
        // 109.
        return (int) (px / density + 0.5f);
    }
}
