// Stand-in for the SHttp library's loader interface (com.songbai.shttp.subsciber).
package com.songbai.shttp.subsciber;

public interface IProgressLoader {
    void showLoading();

    void dismissLoading();

    boolean isLoading();

    void setCancelable(boolean cancelable);

    void setOnProgressCancelListener(Runnable listener);
}
