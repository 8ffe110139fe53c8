// Stand-in for the SHttp library's header holder (com.songbai.shttp.model.HttpHeaders).
package com.songbai.shttp.model;

import java.util.LinkedHashMap;

public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders(String key, String value) {
        headersMap.put(key, value);
    }
}
