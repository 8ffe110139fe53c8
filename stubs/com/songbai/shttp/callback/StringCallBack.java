// Stand-in for the SHttp library's StringCallBack (com.songbai.shttp.callback.StringCallBack):
// takes any data; T = String gets the data's text.
package com.songbai.shttp.callback;

public abstract class StringCallBack<T> extends CallBack<T> {
    @Override
    public boolean acceptsAnyData() {
        return true;
    }
}
