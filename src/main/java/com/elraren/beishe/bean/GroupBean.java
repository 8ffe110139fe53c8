/*
 * Holds an article category's id, name and type.
 */
package com.elraren.beishe.bean;

/**
 * 贝社文章分类（getArticleCate）：type 1 为热门好物，2 为推广素材
 */
public class GroupBean {

    private int id;
    private String name;
    /**
     * An int, so an unset type reads 0, which is neither 1 nor 2.
     */
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
