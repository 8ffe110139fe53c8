/*
 * Implements the Baichuan trade callback with empty bodies, so trade success and failure are both
 * ignored.
 */
package com.elraren.beishe.callback;

import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;

public class AlibcTradeCallback implements com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback {
    @Override
    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {

    }

    @Override
    public void onFailure(int code, String msg) {

    }
}
