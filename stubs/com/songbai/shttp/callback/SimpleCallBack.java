// Stand-in for the SHttp library's SimpleCallBack (com.songbai.shttp.callback.SimpleCallBack):
// the envelope's data parsed into T, on the main thread.
package com.songbai.shttp.callback;

public abstract class SimpleCallBack<T> extends CallBack<T> {
}
