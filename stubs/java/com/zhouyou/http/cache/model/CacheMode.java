/*
 * Stand-in for the RxEasyHttp library (com.zhouyou.http), which no registry reached here serves:
 * only the members this project calls. The project never caches, so the modes are names only.
 */
package com.zhouyou.http.cache.model;

public enum CacheMode {
    NO_CACHE
}
