/*
 * Stand-in for the Taobao trade SDK's AlibcTradeInitCallback
 * (com.alibaba.baichuan.android.trade.callback), a service of another company that can't be had
 * here: told when AlibcTradeSDK.asyncInit is done.
 */
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {

    void onSuccess();

    void onFailure(int code, String msg);
}
