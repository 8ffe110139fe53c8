/*
 * Holds the values a 热门好物 share picture is drawn from. The image URL, text, three price fields and
 * the QR code URL are all strings, so prices need parsing before any arithmetic. user_type is the
 * only int.
 */
package com.elraren.beishe.bean;

/**
 * 热门好物分享图所需的商品数据（goods/share）
 */
public class GroupGoodsDetailsBean {

    private String pict_url;
    private String share_content;
    private String coupon_price;
    private String coupon_amount;
    private String zk_final_price;
    private String qrcode_url;
    /**
     * An int, so it reads 0 when no value was set.
     */
    private int user_type;

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(String coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public void setZk_final_price(String zk_final_price) {
        this.zk_final_price = zk_final_price;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public void setQrcode_url(String qrcode_url) {
        this.qrcode_url = qrcode_url;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }
}
