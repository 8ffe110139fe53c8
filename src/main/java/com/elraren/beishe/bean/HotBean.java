/*
 * Holds the hot search words as one list of strings, set and read as a whole.
 */
package com.elraren.beishe.bean;

import java.util.List;

/**
 * Hot search words (goods/hotSearch).
 */
public class HotBean {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
