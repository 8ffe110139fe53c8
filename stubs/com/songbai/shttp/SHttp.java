// Stand-in for the SHttp library's entry point (com.songbai.shttp.SHttp): real HTTP over
// HttpURLConnection against the base URL App sets, or the system property shttp.base_url when set.
package com.songbai.shttp;

import android.app.Application;
import android.content.Context;

import com.songbai.shttp.model.HttpHeaders;
import com.songbai.shttp.request.GetRequest;
import com.songbai.shttp.request.PostRequest;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SHttp {
    /** When set, this property replaces the base URL given by the app (tests point it at the local server). */
    public static final String BASE_URL_PROPERTY = "shttp.base_url";

    private static final SHttp INSTANCE = new SHttp();
    private static Application sContext;

    private String mBaseUrl;
    private final Map<String, String> mCommonHeaders = new LinkedHashMap<>();

    private SHttp() {
    }

    /** Starts the client for the app: no common headers until the app adds them. */
    public static void init(Application app) {
        sContext = app;
        synchronized (INSTANCE) {
            INSTANCE.mCommonHeaders.clear();
        }
    }

    public static SHttp getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return sContext;
    }

    public SHttp setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        return this;
    }

    public String getBaseUrl() {
        String property = System.getProperty(BASE_URL_PROPERTY);
        return property != null && !property.isEmpty() ? property : mBaseUrl;
    }

    public synchronized SHttp addCommonHeaders(HttpHeaders headers) {
        mCommonHeaders.putAll(headers.headersMap);
        return this;
    }

    public synchronized Map<String, String> getCommonHeaders() {
        return new LinkedHashMap<>(mCommonHeaders);
    }

    /** The disk cache directory, or null before init. */
    public static File getCacheDir() {
        return sContext == null ? null : new File(sContext.getCacheDir(), "shttp_cache");
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
