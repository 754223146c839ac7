package com.evderen.common.net;

/**
 * 请求的缓存策略
 */
public interface CacheMode {
    /** 只走网络，不读也不写缓存 */
    int DEFAULT = 0;
    /** 有缓存时直接用缓存，没有时走网络并写入缓存 */
    int CACHE_FIRST = 1;
    /** 走网络并写入缓存，网络失败时用缓存 */
    int NETWORK_FIRST = 2;
    /** 先返回缓存（如有），再走网络并写入缓存 */
    int REFRESH = 3;
    /** 只走网络，结果写入缓存 */
    int NETWORK_ONLY = 4;
    /** 只读缓存，没有缓存即失败 */
    int CACHE_ONLY = 5;
}
