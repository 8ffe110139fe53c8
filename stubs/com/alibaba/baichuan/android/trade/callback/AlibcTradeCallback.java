/*
 * Stand-in for the Taobao trade SDK's AlibcTradeCallback
 * (com.alibaba.baichuan.android.trade.callback), a service of another company that can't be had
 * here: told how a trade page ended.
 */
package com.alibaba.baichuan.android.trade.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public interface AlibcTradeCallback {

    void onTradeSuccess(AlibcTradeResult tradeResult);

    void onFailure(int code, String msg);
}
