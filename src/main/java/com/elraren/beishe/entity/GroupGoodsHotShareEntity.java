/*
 * Holds one hot goods share item for display: image url, share text, prices and coupon amount kept
 * as strings, a qrcode url and an int user type, all set in the constructor and only read back
 * through getters.
 */
package com.elraren.beishe.entity;

/**
 * 热门好物分享
 */
public class GroupGoodsHotShareEntity {

    private String pict_url;       //商品主图
    private String share_content;  //分享内容
    private String coupon_price;
    private String coupon_amount;  //优惠券金额
    private String zk_final_price; //商品价格
    private String qrcode_url;     //商品二维码
    private int userType;          //用户类型

    /**
     * Six String parameters come in a row, so swapped arguments still compile; callers must keep
     * this exact order.
     */
    public GroupGoodsHotShareEntity(String pict_url, String share_content, String coupon_price,
        String coupon_amount, String zk_final_price, String qrcode_url, int userType) {
        this.pict_url = pict_url;
        this.share_content = share_content;
        this.coupon_price = coupon_price;
        this.coupon_amount = coupon_amount;
        this.zk_final_price = zk_final_price;
        this.qrcode_url = qrcode_url;
        this.userType = userType;
    }

    public String getPict_url() {
        return pict_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public int getUserType() {
        return userType;
    }
}
