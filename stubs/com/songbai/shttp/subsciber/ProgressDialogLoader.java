// Stand-in for the SHttp library's ProgressDialogLoader (com.songbai.shttp.subsciber.ProgressDialogLoader):
// a ProgressDialog with a message.
package com.songbai.shttp.subsciber;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogLoader implements IProgressLoader {
    private final ProgressDialog mDialog;

    public ProgressDialogLoader(Context context) {
        this(context, "请求中...");
    }

    public ProgressDialogLoader(Context context, String message) {
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(message);
    }

    @Override
    public void showLoading() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public boolean isLoading() {
        return mDialog.isShowing();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setOnProgressCancelListener(final Runnable listener) {
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.run();
            }
        });
    }
}
