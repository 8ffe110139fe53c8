/*
 * Turns Umeng share outcomes into short toasts: success, failure and cancellation each show a
 * message, and the start of a share shows nothing.
 */
package com.elraren.beishe.callback;

import android.content.Context;

import com.elraren.beishe.util.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 自定义友盟分享回调
 */
public class CustomUMShareListener implements UMShareListener {

    /**
     * The Context passed in is kept for the listener's whole life and used for every toast.
     */
    private Context mContext;
    public CustomUMShareListener(Context context) {
        mContext = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.getInstance(mContext).showToastShort("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.getInstance(mContext).showToastShort("分享失败");

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.getInstance(mContext).showToastShort("已取消分享");
    }
}
