// Stand-in for the SHttp library's ProgressLoadingCallBack (com.songbai.shttp.callback.ProgressLoadingCallBack):
// shows the loader while the request runs; cancelling the loader cancels the request.
package com.songbai.shttp.callback;

import com.songbai.shttp.exception.ApiException;
import com.songbai.shttp.subsciber.IProgressLoader;

import io.reactivex.disposables.Disposable;

public abstract class ProgressLoadingCallBack<T> extends CallBack<T> {
    private final IProgressLoader mLoader;
    private final boolean mIsShowProgress;
    private final boolean mIsCancel;

    public ProgressLoadingCallBack(IProgressLoader loader, boolean isShowProgress, boolean isCancel) {
        mLoader = loader;
        mIsShowProgress = isShowProgress;
        mIsCancel = isCancel;
    }

    @Override
    public void onStart(final Disposable request) {
        if (mLoader != null && mIsShowProgress) {
            mLoader.setCancelable(mIsCancel);
            mLoader.setOnProgressCancelListener(new Runnable() {
                @Override
                public void run() {
                    request.dispose();
                    onCancelProgress();
                }
            });
            mLoader.showLoading();
        }
    }

    @Override
    public void onEnd() {
        if (mLoader != null) {
            mLoader.dismissLoading();
        }
    }

    @Override
    public void onError(ApiException e) {
        onEnd();
    }

    /** Called when the user cancels the loader (the request is already cancelled). */
    public void onCancelProgress() {
    }
}
