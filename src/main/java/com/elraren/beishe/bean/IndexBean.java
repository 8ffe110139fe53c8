package com.elraren.beishe.bean;

/**
 * One entry of the Me tab's menu grid (getColumnMine).
 */
public class IndexBean {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
