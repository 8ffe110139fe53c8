/*
 * Holds one footprint row: the goods' id, title, picture, prices, sales volume and commission,
 * plus two int flags for the row's select box. Only getters and setters are shown, with no checks,
 * so any value the caller sets is kept as it is.
 */
package com.elraren.beishe.entity;

/**
 * One row of the footprint table (goods the user has viewed). checked 1 shows the row's select
 * box, selected 1 ticks it.
 */
public class FootprintEntity {
    /**
     * The goods id is kept as a string, not a number.
     */
    private String num_iid;
    private int user_type;
    private String title;
    private String pict_url;
    /**
     * coupon_price and price are strings while coupon_amount is an int, so an unset amount reads
     * as 0 and an unset price as null.
     */
    private String coupon_price;
    private String price;
    private int volume;
    private int coupon_amount;
    private String estimate_commission;
    /**
     * These flags are ints, not booleans; the class comment gives 1 as the on value, and 0 is the
     * default for a new object.
     */
    private int checked;
    private int selected;

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getCoupon_amount() {
        return coupon_amount;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public String getEstimate_commission() {
        return estimate_commission;
    }

    public void setEstimate_commission(String estimate_commission) {
        this.estimate_commission = estimate_commission;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
