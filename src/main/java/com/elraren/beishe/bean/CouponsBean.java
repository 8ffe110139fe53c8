package com.elraren.beishe.bean;

/**
 * The coupon link of a goods item (goods/getCoupon), opened through the trade SDK.
 */
public class CouponsBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
