/*
 * Lets BaseWebViewClient ask a cache for a URL's response; null means the WebView loads it from
 * the network.
 */
package com.evderen.toutiao.web;

import android.webkit.WebResourceResponse;

/**
 * WebView 资源缓存：有缓存时返回本地响应，没有返回 null 走网络
 */
public interface WebCacheCallback {
    WebResourceResponse getCachedResponse(String url);
}
