// Stand-in for the SHttp library's ProgressLoadingSubscriber (com.songbai.shttp.subsciber.ProgressLoadingSubscriber):
// an Observer for the Observables of SHttpProxy and execute(Class) that shows the loader meanwhile.
package com.songbai.shttp.subsciber;

import com.songbai.shttp.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

public abstract class ProgressLoadingSubscriber<T> extends DisposableObserver<T> {
    private final IProgressLoader mLoader;
    private final boolean mIsShowProgress;
    private final boolean mIsCancel;

    public ProgressLoadingSubscriber() {
        this(null, false, false);
    }

    public ProgressLoadingSubscriber(IProgressLoader loader) {
        this(loader, true, true);
    }

    public ProgressLoadingSubscriber(IProgressLoader loader, boolean isShowProgress, boolean isCancel) {
        mLoader = loader;
        mIsShowProgress = isShowProgress;
        mIsCancel = isCancel;
    }

    @Override
    protected void onStart() {
        if (mLoader != null && mIsShowProgress) {
            mLoader.setCancelable(mIsCancel);
            mLoader.setOnProgressCancelListener(new Runnable() {
                @Override
                public void run() {
                    dispose();
                }
            });
            mLoader.showLoading();
        }
    }

    private void dismiss() {
        if (mLoader != null) {
            mLoader.dismissLoading();
        }
    }

    @Override
    public void onNext(T t) {
        dismiss();
        onSuccess(t);
    }

    protected abstract void onSuccess(T t);

    @Override
    public final void onError(Throwable e) {
        dismiss();
        onError(ApiException.handle(e));
    }

    public void onError(ApiException e) {
        dismiss();
    }

    @Override
    public void onComplete() {
        dismiss();
    }
}
