package com.elraren.beishe.bean;

/**
 * A sub-category shown in the classification grid; its id opens the goods list.
 */
public class GoodsCategoryChildBean {
    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
