/*
 * Plain data holder for a coupon item, with getters and setters and no other logic. Prices, the
 * coupon amount and the start and end times are kept as strings, so callers must parse them before
 * any arithmetic or comparison. volume, user_type and member_id are ints. Two independent flags,
 * check and selected, sit alongside the item data.
 */
package com.elraren.beishe.bean;

public class CouponsDetailBean {

    private String zk_final_price;
    private String selle_pict_url;
    private int user_type;
    private int volume;
    /**
     * Independent of selected; nothing in this class links the two flags.
     */
    private boolean check;
    /**
     * A string here, unlike the int coupon_amount in GoodsDataBean, so code that copies between
     * the two must convert.
     */
    private String coupon_amount;
    /**
     * Stored as a raw string together with coupon_end_time; no format is enforced or parsed here.
     */
    private String coupon_start_time;
    private String num_iid;
    private String selle_nick;
    private String title;
    /**
     * Its getter is named isIs_effect because it follows the field name directly.
     */
    private boolean is_effect;
    private String pict_url;
    private String coupon_price;
    private String coupon_end_time;
    private int member_id;
    /**
     * Like every boolean here it starts false on a new instance, and every String starts null
     * until set.
     */
    private boolean selected;


    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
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

    public String getSelle_pict_url() {
        return selle_pict_url;
    }

    public void setSelle_pict_url(String selle_pict_url) {
        this.selle_pict_url = selle_pict_url;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getSelle_nick() {
        return selle_nick;
    }

    public void setSelle_nick(String selle_nick) {
        this.selle_nick = selle_nick;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIs_effect() {
        return is_effect;
    }

    public void setIs_effect(boolean is_effect) {
        this.is_effect = is_effect;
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

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
