package com.elraren.beishe.bean;

import java.util.List;

/**
 * A parent category of the classification tab, with its sub-categories in _child. checked is a
 * local flag for the selected entry; the server does not send it.
 */
public class GoodsCategoryBean {
    private String name;
    private boolean checked;
    private List<GoodsCategoryChildBean> _child;

    public GoodsCategoryBean() {
    }

    public GoodsCategoryBean(String name, boolean checked, List<GoodsCategoryChildBean> _child) {
        this.name = name;
        this.checked = checked;
        this._child = _child;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<GoodsCategoryChildBean> get_child() {
        return _child;
    }

    public void set_child(List<GoodsCategoryChildBean> _child) {
        this._child = _child;
    }
}
