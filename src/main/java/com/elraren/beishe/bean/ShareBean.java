/*
 * Holds the share data of one goods item as flat fields: the picture URL, title, several price
 * values, the QR code link, the share text and a list of extra picture URLs. Every value, prices
 * included, is a string, so any arithmetic or comparison needs the caller to parse it first; the
 * class only stores and returns the values.
 */
package com.elraren.beishe.bean;

import java.util.List;

/**
 * Share data of a goods item (goods/share): the texts and prices for the share picture and the
 * copied text, the QR code link and the goods pictures.
 */
public class ShareBean {
    /**
     * Main picture URL, kept apart from the small_images list.
     */
    private String pict_url;
    private String title;
    /**
     * The price fields stay strings, so a missing or empty value is passed on as it is rather than
     * read as zero.
     */
    private String coupon_price;
    private String coupon_amount;
    private String zk_final_price;
    private String qrcode_url;
    private String share_content;
    private String estimate_commission;
    private String tbk_pwd;
    /**
     * Further picture URLs; null until set, since no default list is created.
     */
    private List<String> small_images;

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getEstimate_commission() {
        return estimate_commission;
    }

    public void setEstimate_commission(String estimate_commission) {
        this.estimate_commission = estimate_commission;
    }

    public String getTbk_pwd() {
        return tbk_pwd;
    }

    public void setTbk_pwd(String tbk_pwd) {
        this.tbk_pwd = tbk_pwd;
    }

    public List<String> getSmall_images() {
        return small_images;
    }

    public void setSmall_images(List<String> small_images) {
        this.small_images = small_images;
    }
}
