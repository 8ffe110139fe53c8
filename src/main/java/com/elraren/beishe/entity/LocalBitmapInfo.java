/*
 * Wraps an in-memory Bitmap as a banner item, returning the Bitmap itself from the overridden
 * getXBannerUrl.
 */
package com.elraren.beishe.entity;

import android.graphics.Bitmap;

import com.songbai.banner.entity.SimpleBannerInfo;

/**
 * 本地图片信息模型
 */
public class LocalBitmapInfo extends SimpleBannerInfo {

    private Bitmap mBitmap;

    public LocalBitmapInfo(Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    @Override
    public Bitmap getXBannerUrl() {
        return mBitmap;
    }

}
