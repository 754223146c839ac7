/*
 * Holds one fixed absolute path for the web page cache directory; the class cannot be
 * instantiated.
 */
package com.evderen.common.net;

/**
 * 网页相关的固定配置
 */
public final class ApiConfig {

    /** 网页缓存目录（与 WebSettingsUtil 用的 getDir("webcache") 同一处） */
    public static final String WEB_CACHE_PATH = "/data/data/com.evderen.toutiao/app_webcache";

    private ApiConfig() {
    }
}
