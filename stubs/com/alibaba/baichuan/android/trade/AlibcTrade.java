/*
 * Stand-in for the Taobao trade SDK's AlibcTrade (com.alibaba.baichuan.android.trade), a purchase
 * service of another company that can't be had here. show() keeps the page it was asked to open
 * (getLastUrl() tells a run which coupon or goods URL the app opened) and, as no purchase can be
 * made, answers on the main thread that the trade was not paid: the callback never hears of a
 * success.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;

import java.util.Map;

public class AlibcTrade {

    public static final int CODE_NOT_PAID = -1;

    private static volatile String sLastUrl;

    public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                            AlibcTaokeParams taokeParams, Map<String, String> trackParams,
                            final AlibcTradeCallback callback) {
        sLastUrl = page.getUrl();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(CODE_NOT_PAID, "未支付");
            }
        });
    }

    /** The URL of the last page show() was asked to open, or null. */
    public static String getLastUrl() {
        return sLastUrl;
    }
}
