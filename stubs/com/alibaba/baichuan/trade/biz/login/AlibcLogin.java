/*
 * Stand-in for the Taobao login SDK's AlibcLogin (com.alibaba.baichuan.trade.biz.login), a
 * sign-in service of another company that can't be had here: showLogin signs the stand-in
 * Taobao user in and logout signs it out, each answering success on the main thread, as the
 * SDK does, so the code after them runs.
 */
package com.alibaba.baichuan.trade.biz.login;

import android.os.Handler;
import android.os.Looper;

public class AlibcLogin {

    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final int RESULT_SUCCESS = 0;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public void showLogin(AlibcLoginCallback callback) {
        answerSuccess(callback);
    }

    public void logout(AlibcLoginCallback callback) {
        answerSuccess(callback);
    }

    private void answerSuccess(final AlibcLoginCallback callback) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(RESULT_SUCCESS);
            }
        });
    }
}
