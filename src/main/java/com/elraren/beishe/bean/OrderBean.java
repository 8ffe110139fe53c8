/*
 * Holds one order record: the buyer's member id, the ids of the parent, operator, parent operator
 * and platform accounts, one commission String per party, and item details such as title, picture,
 * item id, trade id, paid total and creation time. It is a plain holder with getters and setters
 * and no logic. It computes no totals and does not check that amounts or ids agree with each
 * other. Unset ints read as 0 and unset Strings as null.
 */
package com.elraren.beishe.bean;

public class OrderBean {

    private int member_id;
    /**
     * create_time is kept as an unparsed String, so any date ordering must parse it first.
     */
    private String create_time;
    /**
     * tk_status is a raw int code; this class gives its values no names and does not limit its
     * range.
     */
    private int tk_status;
    /**
     * Every money value in this class is a String, including alipay_total_price, the commission
     * fields and money. Arithmetic needs parsing first, and null must be handled.
     */
    private String alipay_total_price;
    private String pict_url;
    /**
     * num_iid and trade_id are Strings, so they are compared with equals, not ==.
     */
    private String num_iid;
    private String item_title;
    private String trade_id;
    private String parent_operator_commission;
    private String operator_commission;
    private String parent_commission;
    private String commission;

    private String platform_commission;
    /**
     * An id of 0 cannot be told apart from an id that was never set, because int fields default to
     * 0.
     */
    private int parent_id;
    private int operator_id;
    private int parent_operator_id;
    private int platform_id;
    private String money;

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getTk_status() {
        return tk_status;
    }

    public void setTk_status(int tk_status) {
        this.tk_status = tk_status;
    }

    public String getAlipay_total_price() {
        return alipay_total_price;
    }

    public void setAlipay_total_price(String alipay_total_price) {
        this.alipay_total_price = alipay_total_price;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getNum_iid() {
        return num_iid;
    }

    public void setNum_iid(String num_iid) {
        this.num_iid = num_iid;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public String getParent_operator_commission() {
        return parent_operator_commission;
    }

    public void setParent_operator_commission(String parent_operator_commission) {
        this.parent_operator_commission = parent_operator_commission;
    }

    public String getOperator_commission() {
        return operator_commission;
    }

    public void setOperator_commission(String operator_commission) {
        this.operator_commission = operator_commission;
    }

    public String getParent_commission() {
        return parent_commission;
    }

    public void setParent_commission(String parent_commission) {
        this.parent_commission = parent_commission;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getPlatform_commission() {
        return platform_commission;
    }

    public void setPlatform_commission(String platform_commission) {
        this.platform_commission = platform_commission;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getOperator_id() {
        return operator_id;
    }

    public void setOperator_id(int operator_id) {
        this.operator_id = operator_id;
    }

    public int getParent_operator_id() {
        return parent_operator_id;
    }

    public void setParent_operator_id(int parent_operator_id) {
        this.parent_operator_id = parent_operator_id;
    }

    public int getPlatform_id() {
        return platform_id;
    }

    public void setPlatform_id(int platform_id) {
        this.platform_id = platform_id;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
