package com.elraren.beishe.entity;

/**
 * One entry of the home page's category pop-up menu. An imgRes of 0 means the icon is loaded from
 * imgUrl.
 */
public class HomePagerChildMenuEntry {
    private String title;
    private String imgUrl;
    private int imgRes;

    public HomePagerChildMenuEntry(String title, String imgUrl, int imgRes) {
        this.title = title;
        this.imgUrl = imgUrl;
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getImgRes() {
        return imgRes;
    }
}
