/*
 * Reads pixel sizes from the display metrics, the platform's own dimension resource and the
 * current theme. The two bar getters return 0 when the size cannot be found.
 */
package com.elraren.beishe.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen and bar sizes in pixels.
 */
public final class DensityUtils {

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the platform defines no such dimen.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 标题栏高度（px），取主题的 actionBarSize
     */
    public static float getActionBarHeight(Context context) {
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            // complexToDimension turns the theme's packed value, such as a dp size, into pixels
            // for this display.
            return TypedValue.complexToDimension(typedValue.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
