/*
 * Holds one 推广素材 article. It has the same author, time, content and click fields as
 * GroupGoodsBean, but one image string instead of a goods list.
 */
package com.elraren.beishe.bean;

/**
 * 贝社推广素材文章（getArticle）
 */
public class GroupShareBean {

    private int id;
    private String author_img;
    private String author_name;
    private String add_time;
    private String content;
    /**
     * A single string, unlike the goods list of the 热门好物 articles.
     */
    private String image;
    private int click;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }
}
