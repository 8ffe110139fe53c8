// Stand-in for the SHttp library's error (com.songbai.shttp.exception.ApiException): a server
// code other than 0 with its msg, or a negative code for network (and HTTP status) and parse failures.
package com.songbai.shttp.exception;

import java.io.IOException;

public class ApiException extends Exception {
    public static final int NETWORK_ERROR = -1;
    public static final int PARSE_ERROR = -2;
    public static final int UNKNOWN = -3;

    private final int code;
    private final String displayMessage;

    /** A server answer: code and msg of the envelope. */
    public ApiException(int code, String message) {
        super(message == null ? "" : message);
        this.code = code;
        this.displayMessage = getMessage();
    }

    public ApiException(int code, String displayMessage, Throwable cause) {
        super(String.valueOf(cause), cause);
        this.code = code;
        this.displayMessage = displayMessage;
    }

    public static ApiException handle(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof IOException) {
            return new ApiException(NETWORK_ERROR, "网络连接失败，请稍后再试", e);
        }
        if (e instanceof com.google.gson.JsonParseException || e instanceof IllegalStateException) {
            return new ApiException(PARSE_ERROR, "数据解析错误", e);
        }
        return new ApiException(UNKNOWN, "未知错误", e);
    }

    public int getCode() {
        return code;
    }

    /** Text for the user. */
    public String getDisplayMessage() {
        return displayMessage;
    }

    /** The server's message, or the failure's own text. */
    public String getDetailMessage() {
        return getMessage();
    }
}
