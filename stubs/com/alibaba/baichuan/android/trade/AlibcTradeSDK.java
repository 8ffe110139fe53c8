/*
 * Stand-in for the Taobao trade SDK's AlibcTradeSDK (com.alibaba.baichuan.android.trade), a
 * service of another company that can't be had here: set-up and shut-down of the trade service.
 * The stand-in holds nothing, so set-up just reports success (on the main thread, as the SDK
 * does) and shut-down has nothing to free.
 */
package com.alibaba.baichuan.android.trade;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;

public class AlibcTradeSDK {

    public static void asyncInit(Application application, final AlibcTradeInitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void destory() {
    }
}
