package com.elraren.beishe.bean;

import java.util.List;

/**
 * Description images of a goods item (goods/describe), as image URLs.
 */
public class GoodsDescribeBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
