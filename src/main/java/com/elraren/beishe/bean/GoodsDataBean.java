package com.elraren.beishe.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Goods record that implements Parcelable, so it can be put into an Intent or Bundle.
 * writeToParcel and the Parcel constructor must handle the fields in the same order and with
 * matching types, because a Parcel stores values by position, not by name. The only declared
 * constructor takes a Parcel, so Java generates no no-arg constructor for this class.
 */
public class GoodsDataBean implements Parcelable {
    private int status;
    private String num_iid;
    private int user_type;
    private String title;
    private String price;
    private int volume;
    private String shop_title;
    private String seller_id;
    private String pict_url;
    /**
     * An int here while coupon_price and price are strings, so mixing them in arithmetic needs
     * parsing.
     */
    private int coupon_amount;
    private String estimate_commission;
    private String coupon_price;
    private String video;
    /**
     * The getter and setter pass the same list reference, so changes made through either one show
     * up in the bean.
     */
    private List<String> small_images;
    private boolean collect;
    private String selle_pict_url;
    private String coupon_end_time;
    private String coupon_start_time;

    /**
     * Reads fields back in exactly writeToParcel's order. For example, status is written first as
     * an int and num_iid second as a string, so reading num_iid first would consume the int's
     * bytes and shift every later field. A new field must go in at the same position in both
     * methods.
     */
    protected GoodsDataBean(Parcel in) {
        status = in.readInt();
        num_iid = in.readString();
        user_type = in.readInt();
        title = in.readString();
        price = in.readString();
        volume = in.readInt();
        shop_title = in.readString();
        seller_id = in.readString();
        pict_url = in.readString();
        coupon_amount = in.readInt();
        estimate_commission = in.readString();
        coupon_price = in.readString();
        video = in.readString();
        // Pairs with writeStringList; a null list written there reads back as null.
        small_images = in.createStringArrayList();
        // The boolean travels as a byte: 1 for true and 0 for false, and any non-zero byte reads
        // as true.
        collect = in.readByte() != 0;
        selle_pict_url = in.readString();
        coupon_end_time = in.readString();
        coupon_start_time = in.readString();
    }

    /**
     * Android looks up this public static field to rebuild instances from a Parcel; newArray
     * serves typed arrays of this class.
     */
    public static final Creator<GoodsDataBean> CREATOR = new Creator<GoodsDataBean>() {
        @Override
        public GoodsDataBean createFromParcel(Parcel in) {
            return new GoodsDataBean(in);
        }

        @Override
        public GoodsDataBean[] newArray(int size) {
            return new GoodsDataBean[size];
        }
    };

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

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

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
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

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public List<String> getSmall_images() {
        return small_images;
    }

    public void setSmall_images(List<String> small_images) {
        this.small_images = small_images;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getSelle_pict_url() {
        return selle_pict_url;
    }

    public void setSelle_pict_url(String selle_pict_url) {
        this.selle_pict_url = selle_pict_url;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    @Override
    public int describeContents() {
        // 0 means the written data contains no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order field for field.
        dest.writeInt(status);
        dest.writeString(num_iid);
        dest.writeInt(user_type);
        dest.writeString(title);
        dest.writeString(price);
        dest.writeInt(volume);
        dest.writeString(shop_title);
        dest.writeString(seller_id);
        dest.writeString(pict_url);
        dest.writeInt(coupon_amount);
        dest.writeString(estimate_commission);
        dest.writeString(coupon_price);
        dest.writeString(video);
        dest.writeStringList(small_images);
        // Mirrors the byte read in the constructor: true becomes 1, false becomes 0.
        dest.writeByte((byte) (collect ? 1 : 0));
        dest.writeString(selle_pict_url);
        dest.writeString(coupon_end_time);
        dest.writeString(coupon_start_time);
    }
}
