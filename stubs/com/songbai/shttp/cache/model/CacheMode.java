// Stand-in for the SHttp library's cache modes (com.songbai.shttp.cache.model.CacheMode).
package com.songbai.shttp.cache.model;

public enum CacheMode {
    /** Always ask the server; nothing is cached. */
    NO_CACHE,
    /** Deliver the cached data first (if any and not expired), then the server's answer when it differs; the answer is cached. */
    CACHE_REMOTE_DISTINCT
}
