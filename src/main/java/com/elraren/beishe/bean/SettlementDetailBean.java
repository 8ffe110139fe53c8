/*
 * Wraps one page of settlement or protection rows in a result list; each row holds a title, a
 * creation time and an amount, all kept as strings.
 */
package com.elraren.beishe.bean;

import java.util.List;

/**
 * A page of settlement or protection records (commissionDetails).
 */
public class SettlementDetailBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One row; create_time and money are stored exactly as set, with no parsing or formatting
     * here, so the caller shows or converts them itself.
     */
    public static class ResultBean {
        private String title;
        private String create_time;
        private String money;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
