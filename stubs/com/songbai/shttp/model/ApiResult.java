// Stand-in for the SHttp library's response envelope (com.songbai.shttp.model.ApiResult):
// {"code":0,"msg":"","data":...}; code 0 is success.
package com.songbai.shttp.model;

public class ApiResult<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
