package com.elraren.beishe.entity;

import com.songbai.banner.entity.SimpleBannerInfo;

/**
 * One picture of the goods detail banner, by URL.
 */
public class GoodsDetailBannerEntity extends SimpleBannerInfo {

    private String imgUrl;

    public GoodsDetailBannerEntity(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public String getXBannerUrl() {
        return imgUrl;
    }
}
