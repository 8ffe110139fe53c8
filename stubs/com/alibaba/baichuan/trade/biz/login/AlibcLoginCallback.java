/*
 * Stand-in for the Taobao login SDK's AlibcLoginCallback (com.alibaba.baichuan.trade.biz.login), a
 * service of another company that can't be had here: told how a login or logout ended.
 */
package com.alibaba.baichuan.trade.biz.login;

public interface AlibcLoginCallback {

    void onSuccess(int loginResult);

    void onFailure(int code, String msg);
}
