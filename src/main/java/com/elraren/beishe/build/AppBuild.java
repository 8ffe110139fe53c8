/*
 * Gathers app-wide constants: a log tag and debug switch, the server host, request path fragments
 * and sort keys, and int codes for login states, order types and update events. The class is final
 * and holds only static final values.
 */
package com.elraren.beishe.build;

public final class AppBuild {
    public static final String LOG_CAT_TAG = "psb";
    /**
     * DEBUG and the other primitive and String constants are compile-time constants, so Java
     * inlines them into the code that reads them; changing one means recompiling that code too.
     */
    public static final boolean DEBUG = true;
    public static final String HOST = "http://api.example/";

    /**
     * Login codes run from -1 to 2 and do not overlap the update codes 3 to 5 or the order codes
     * 10 to 13.
     */
    public final static int LOGIN_SUCCESSFUL = 2;
    public final static int LOGIN_OUT = 0;
    public final static int REGISTER_LOGIN_SUCCESSFUL = 1;
    public final static int REGISTER_BACK = -1;

    public final static String SMS_CODE = "User/sendSms";
    public final static String CHECK_ZFB = "checkzfb";
    public final static String CHANGE_AVATAR = "changeAvatar"; //更换头像
    public final static String ALL_FANS = "getFans"; //全部粉丝，不分等级
    public final static String FANS_DIRECT = "getDirect"; //直推粉丝
    public final static String FANS_RECOMMEND = "getRecommend"; //间推粉丝
    public final static String INCOME = "getIncome"; //推荐收益与推荐粉丝统计
    public final static String OTHER_DATA = "getOtherData"; //其他信息
    public final static String CHOSE_DATE = "getChosenDate"; //某时间段的粉丝和收益
    public final static String GOODS_CATEGORY = "category"; //商品分类
    public final static String GOODS_RECOMMEND = "goods/recommend"; //精品推荐
    /**
     * Sort keys come in descending and ascending pairs for price, sales, total sales and rate.
     */
    public final static String PRICE_DES = "price_des"; //价格降序
    public final static String PRICE_ASC  = "price_asc";//价格升序
    public final static String SALES_DES = "total_sales_des"; //销量降序
    public final static String SALES_ASC = "total_sales_asc"; //销量升序
    public final static String TOTAL_SALES_DES = "tk_total_sales_des"; //累积销量降序
    public final static String TOTAL_SALES_ASC = "tk_total_sales_asc"; //累积销量升序
    public final static String RATE_DES  = "tk_rate_des";//佣金降序
    public final static String RATE_ASC = "tk_rate_asc"; //佣金升序
    public final static String COLLECT = "mycollect"; //我的收藏
    public final static String IN_COLLECT = "collect_in"; //添加收藏
    public final static String OUT_COLLECT = "collect_out"; //取消收藏
    public final static String GROUP_CONTENT = "getArticle"; //头条内容

    //订单类型
    public final static int ALL_ORDER = 10;
    public final static int PAID_ORDER = 11;
    public final static int SETTLED_ORDER = 12;
    public final static int EXPIRED_ORDER = 13;

    public final static int UPDATE_TAM_ME_USER_INFO = 3;
    public final static int UPDATE_ME_SETTLEMENT_DETAIL = 4;
    public final static int UPDATE_ME_PROTECTION_DETAIL  = 5;



}
