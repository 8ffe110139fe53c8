/*
 * Wraps one page of withdrawal rows in a list; each row holds a title, a creation time and an
 * amount as strings, with nothing parsed or checked here.
 */
package com.elraren.beishe.bean;

import java.util.List;

/**
 * A page of withdrawal records (withdrawal/withdrawalList).
 */
public class WithdrawalDetailBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One withdrawal row; unlike the settlement rows, its time field is named created_at, not
     * create_time.
     */
    public static class ListBean {
        private String title;
        private String created_at;
        private String money;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
