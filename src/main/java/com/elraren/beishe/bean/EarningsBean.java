/*
 * Holds earnings figures, all as strings, with getters and setters only. Commission amounts and
 * the paid counts are strings too, so any sum, comparison or formatting needs parsing by the
 * caller first. No value is checked or derived here, and every field stays null until its setter
 * is called.
 */
package com.elraren.beishe.bean;

public class EarningsBean {

    /**
     * Sits alongside total_commission and today_commission, with no relation among them enforced
     * here.
     */
    private String commission;
    private String other_today;
    private String total_commission;
    private String today_commission;
    private String this_estimated_commission;
    private String last_settlement_commission;
    /**
     * A count kept as a string, like yesterday_payed_count, so numeric comparison requires
     * parsing.
     */
    private String this_payed_count;
    /**
     * Paired with last_estimated_commission and this_estimated_commission, all separate strings
     * filled independently.
     */
    private String yesterday_estimated_commission;
    private String other_yesterday;
    private String last_estimated_commission;
    private String yesterday_payed_count;

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getOther_today() {
        return other_today;
    }

    public void setOther_today(String other_today) {
        this.other_today = other_today;
    }

    public String getTotal_commission() {
        return total_commission;
    }

    public void setTotal_commission(String total_commission) {
        this.total_commission = total_commission;
    }

    public String getToday_commission() {
        return today_commission;
    }

    public void setToday_commission(String today_commission) {
        this.today_commission = today_commission;
    }

    public String getThis_estimated_commission() {
        return this_estimated_commission;
    }

    public void setThis_estimated_commission(String this_estimated_commission) {
        this.this_estimated_commission = this_estimated_commission;
    }

    public String getLast_settlement_commission() {
        return last_settlement_commission;
    }

    public void setLast_settlement_commission(String last_settlement_commission) {
        this.last_settlement_commission = last_settlement_commission;
    }

    public String getThis_payed_count() {
        return this_payed_count;
    }

    public void setThis_payed_count(String this_payed_count) {
        this.this_payed_count = this_payed_count;
    }

    public String getYesterday_estimated_commission() {
        return yesterday_estimated_commission;
    }

    public void setYesterday_estimated_commission(String yesterday_estimated_commission) {
        this.yesterday_estimated_commission = yesterday_estimated_commission;
    }

    public String getOther_yesterday() {
        return other_yesterday;
    }

    public void setOther_yesterday(String other_yesterday) {
        this.other_yesterday = other_yesterday;
    }

    public String getLast_estimated_commission() {
        return last_estimated_commission;
    }

    public void setLast_estimated_commission(String last_estimated_commission) {
        this.last_estimated_commission = last_estimated_commission;
    }

    public String getYesterday_payed_count() {
        return yesterday_payed_count;
    }

    public void setYesterday_payed_count(String yesterday_payed_count) {
        this.yesterday_payed_count = yesterday_payed_count;
    }
}
