/*
 * Holds the values of one 拼团 item. All prices and jdd_num are kept as strings, so any arithmetic
 * on them needs parsing first. Only stock is numeric.
 */
package com.elraren.beishe.bean;

/**
 * One goods item of the 拼团 column.
 */
public class BulkBean {
    private String pict_url;
    private String title;
    private String orig_price;
    private String jdd_num;
    private String jdd_price;
    private String click_url;
    /**
     * An int, so it reads 0 when no value was set.
     */
    private int stock;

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

    public String getOrig_price() {
        return orig_price;
    }

    public void setOrig_price(String orig_price) {
        this.orig_price = orig_price;
    }

    public String getJdd_num() {
        return jdd_num;
    }

    public void setJdd_num(String jdd_num) {
        this.jdd_num = jdd_num;
    }

    public String getJdd_price() {
        return jdd_price;
    }

    public void setJdd_price(String jdd_price) {
        this.jdd_price = jdd_price;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}
