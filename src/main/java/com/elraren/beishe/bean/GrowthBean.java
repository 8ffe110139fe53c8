/*
 * Holds a user's growth-value snapshot: current counts such as fans, second-level fans, valid
 * orders and last month's commission, a set of account flags, and a nested ConditionBean with the
 * counts needed for the next level. It only stores values through getters and setters, and
 * comparing current counts with the thresholds is left to callers. Unset fields keep Java
 * defaults: 0 for ints, false for booleans, and null for the String and ConditionBean fields.
 */
package com.elraren.beishe.bean;

public class GrowthBean {
    //成长值

    private String lastMonthCommission;//上月佣金
    private int twoLvFans;//二级粉丝总数
    /*
    *   粉丝值：下一级粉丝需 a_fans_num 个
        有效订单：下一级别需 order_num 个
        上月佣金：下一级别需 last_month_commission 元
    * */
    private ConditionBean condition;

    /**
     * The flags from here down all start false. Boolean getters use the is prefix, which gives
     * names like isIs_login for fields that already begin with is_.
     */
    private boolean is_login;
    private boolean apply;
    private String lastMonthEstimateCommission;


    private boolean is_ali;

    /**
     * validOrder, fans and twoLvFans are plain ints that start at 0, and no setter checks their
     * range.
     */
    private int validOrder;

    private boolean is_avatar;
    private int fans;
    private boolean is_name;
    private boolean status;

    public String getLastMonthCommission() {
        return lastMonthCommission;
    }

    public void setLastMonthCommission(String lastMonthCommission) {
        this.lastMonthCommission = lastMonthCommission;
    }

    public int getTwoLvFans() {
        return twoLvFans;
    }

    public void setTwoLvFans(int twoLvFans) {
        this.twoLvFans = twoLvFans;
    }

    public ConditionBean getCondition() {
        return condition;
    }

    public void setCondition(ConditionBean condition) {
        this.condition = condition;
    }

    public boolean isIs_login() {
        return is_login;
    }

    public void setIs_login(boolean is_login) {
        this.is_login = is_login;
    }

    public boolean isApply() {
        return apply;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public String getLastMonthEstimateCommission() {
        return lastMonthEstimateCommission;
    }

    public void setLastMonthEstimateCommission(String lastMonthEstimateCommission) {
        this.lastMonthEstimateCommission = lastMonthEstimateCommission;
    }
    public boolean isIs_ali() {
        return is_ali;
    }

    public void setIs_ali(boolean is_ali) {
        this.is_ali = is_ali;
    }

    public int getValidOrder() {
        return validOrder;
    }

    public void setValidOrder(int validOrder) {
        this.validOrder = validOrder;
    }

    public boolean isIs_avatar() {
        return is_avatar;
    }

    public void setIs_avatar(boolean is_avatar) {
        this.is_avatar = is_avatar;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public boolean isIs_name() {
        return is_name;
    }

    public void setIs_name(boolean is_name) {
        this.is_name = is_name;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Static nested class, so it can be created without a GrowthBean instance. It carries
     * next-level thresholds as plain unchecked fields, and growth_value and last_month_commission
     * are Strings like the outer commission fields.
     */
    public static class ConditionBean {

        private String _xdata_key;
        private String growth_value;
        private int order_num;
        private int a_fans_num;
        private int b_fans_num;//团队粉丝数量
        private String last_month_commission;

        public int getB_fans_num() {
            return b_fans_num;
        }

        public void setB_fans_num(int b_fans_num) {
            this.b_fans_num = b_fans_num;
        }
        /**
         * The accessors keep the leading underscore of _xdata_key in their names.
         */
        public String get_xdata_key() {
            return _xdata_key;
        }

        public void set_xdata_key(String _xdata_key) {
            this._xdata_key = _xdata_key;
        }

        public String getGrowth_value() {
            return growth_value;
        }

        public void setGrowth_value(String growth_value) {
            this.growth_value = growth_value;
        }

        public int getOrder_num() {
            return order_num;
        }

        public void setOrder_num(int order_num) {
            this.order_num = order_num;
        }

        public int getA_fans_num() {
            return a_fans_num;
        }

        public void setA_fans_num(int a_fans_num) {
            this.a_fans_num = a_fans_num;
        }

        public String getLast_month_commission() {
            return last_month_commission;
        }

        public void setLast_month_commission(String last_month_commission) {
            this.last_month_commission = last_month_commission;
        }
    }
}
