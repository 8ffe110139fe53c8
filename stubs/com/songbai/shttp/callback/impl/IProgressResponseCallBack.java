// Stand-in for the SHttp library's upload progress callback (com.songbai.shttp.callback.impl.IProgressResponseCallBack).
package com.songbai.shttp.callback.impl;

public interface IProgressResponseCallBack {
    void onResponseProgress(long bytesWritten, long contentLength, boolean done);
}
