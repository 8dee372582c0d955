// Stand-in for OkGo's cache.CacheMode: only NO_CACHE is used (nothing is cached).
package com.ixtemex.okgo.cache;

public enum CacheMode {
    /**
     * OkGo itself defines more modes, such as DEFAULT.
     */
    NO_CACHE
}
