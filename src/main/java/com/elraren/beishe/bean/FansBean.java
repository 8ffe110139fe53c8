/*
 * Holds one page of fan entries together with two counts. The list is null until it is set, and
 * both counts read 0 until then.
 */
package com.elraren.beishe.bean;

import java.util.List;

/**
 * A page of fans (getFans, getDirect, getRecommend, getDirectChild) with the counts of super
 * members (lv_two) and operators (lv_three).
 */
public class FansBean {
    /**
     * The entries of this page only. A later page arrives as a separate FansBean.
     */
    private List<ResultBean> result;
    private int lv_two;
    private int lv_three;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public int getLv_two() {
        return lv_two;
    }

    public void setLv_two(int lv_two) {
        this.lv_two = lv_two;
    }

    public int getLv_three() {
        return lv_three;
    }

    public void setLv_three(int lv_three) {
        this.lv_three = lv_three;
    }

    /**
     * One fan. Apart from id and count, which are ints, every field is a string, including
     * created_at and membership_level. Nothing here parses them.
     */
    public static class ResultBean {
        private int id;
        private String name;
        private String phone;
        private String created_at;
        private String avatar;
        /**
         * An int with no range check. It reads 0 when unset.
         */
        private int count;
        private String membership_level;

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

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getMembership_level() {
            return membership_level;
        }

        public void setMembership_level(String membership_level) {
            this.membership_level = membership_level;
        }
    }
}
