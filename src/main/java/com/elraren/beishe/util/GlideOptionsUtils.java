package com.elraren.beishe.util;

import android.content.Context;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.elraren.beishe.R;

/**
 * The Glide request options the list adapters and detail pages apply.
 */
public class GlideOptionsUtils {
    private GlideOptionsUtils() {
    }

    public static GlideOptionsUtils getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        private static final GlideOptionsUtils instance = new GlideOptionsUtils();
    }

    /**
     * Icons and small pictures: the placeholder while loading and on error.
     */
    public RequestOptions normalOptions(Context context) {
        return new RequestOptions()
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    /**
     * Goods pictures in lists: cropped to fill the square image view.
     */
    public RequestOptions listImageOptions(Context context) {
        return normalOptions(context).centerCrop();
    }

    /**
     * Medium pictures (order rows): fitted whole into the view.
     */
    public RequestOptions mediumOptions(Context context) {
        return normalOptions(context).fitCenter();
    }
}
