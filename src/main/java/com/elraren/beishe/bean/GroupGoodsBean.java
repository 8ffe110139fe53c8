/*
 * Holds one 热门好物 article: author details, text fields, a click count and the goods it features.
 * Only id and click are ints. The time stays a string.
 */
package com.elraren.beishe.bean;

import java.util.List;

/**
 * 贝社热门好物文章（getArticlenew）
 */
public class GroupGoodsBean {

    private int id;
    private String author_img;
    private String author_name;
    /**
     * Kept as text. No date parsing takes place here.
     */
    private String add_time;
    private String comment;
    private String content;
    private int click;
    /**
     * The goods shown under the article, as GoodsDataBean entries. The list is null until set.
     */
    private List<GoodsDataBean> goods_info;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAuthor_img() {
        return author_img;
    }

    public void setAuthor_img(String author_img) {
        this.author_img = author_img;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public List<GoodsDataBean> getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(List<GoodsDataBean> goods_info) {
        this.goods_info = goods_info;
    }
}
