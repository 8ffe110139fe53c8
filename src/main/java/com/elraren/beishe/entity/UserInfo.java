/*
 * Holds the logged-in user's profile fields, with the is_ali and is_wechat flags and the ali name
 * and account. The editing fragments here change the cached copy in place through setPhone and
 * setName after a successful save. Anyone reading that same instance sees the new values without a
 * fresh fetch.
 */
package com.elraren.beishe.entity;

/**
 * The logged-in user as answered by getDetail; kept in memory by UserInfoManager.
 */
public class UserInfo {
    private String name;
    private String avatar;
    private String phone;
    private String i_code;
    private String lv;
    /**
     * growth is an int while lv is a string, so a missing growth reads as 0.
     */
    private int growth;
    /**
     * The boolean getters are named isIs_ali and isIs_wechat: the usual is-prefix added to field
     * names that already begin with is.
     */
    private boolean is_ali;
    private String ali_name;
    private String ali_account;
    private boolean is_wechat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getI_code() {
        return i_code;
    }

    public void setI_code(String i_code) {
        this.i_code = i_code;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public int getGrowth() {
        return growth;
    }

    public void setGrowth(int growth) {
        this.growth = growth;
    }

    public boolean isIs_ali() {
        return is_ali;
    }

    public void setIs_ali(boolean is_ali) {
        this.is_ali = is_ali;
    }

    public String getAli_name() {
        return ali_name;
    }

    public void setAli_name(String ali_name) {
        this.ali_name = ali_name;
    }

    public String getAli_account() {
        return ali_account;
    }

    public void setAli_account(String ali_account) {
        this.ali_account = ali_account;
    }

    public boolean isIs_wechat() {
        return is_wechat;
    }

    public void setIs_wechat(boolean is_wechat) {
        this.is_wechat = is_wechat;
    }
}
