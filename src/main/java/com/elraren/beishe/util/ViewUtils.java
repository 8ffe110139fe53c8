/*
 * Edits a view's current layout params in place and sets them back on the view. Setting them back
 * makes the view lay itself out again with the new values.
 */
package com.elraren.beishe.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * Changes a view's size or margins in its existing layout params.
 */
public final class ViewUtils {

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // If the parent's params carry no margins, the view is left unchanged.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    public static void setHeight(View view, int height) {
        // The view must already have layout params, as it does once it is added to a parent. Sizes
        // are in pixels, or MATCH_PARENT or WRAP_CONTENT.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }
}
