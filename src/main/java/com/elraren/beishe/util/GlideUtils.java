/*
 * Loads an image URL with Glide and sets it as the background of any View, not as an ImageView's
 * source.
 */
package com.elraren.beishe.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

public class GlideUtils {
    public static void setBackground(Context context, String url, View base) {

        // Glide.with(context) ties the request to that context's lifecycle; a CustomViewTarget is
        // needed because a plain View has no image to set.
        Glide.with(context)
                .load(url)
                .into(new CustomViewTarget<View, Drawable>(base) {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        view.setBackground(resource);
                    }

                    // A failed load leaves the view's current background unchanged.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }

                    // Nothing is done when Glide clears the request, so the last background set
                    // stays on the view.
                    @Override
                    protected void onResourceCleared(@Nullable Drawable placeholder) {

                    }
                });
    }
}
