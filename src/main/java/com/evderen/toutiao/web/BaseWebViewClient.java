/*
 * Keeps http and https links inside the WebView and sends every other URI scheme to the system as
 * an ACTION_VIEW intent. When built with a WebCacheCallback, every resource request is first
 * offered to that callback, and WebView's normal loading is used whenever it returns null.
 */
package com.evderen.toutiao.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用网页的 WebViewClient：http(s) 在页内打开，其他协议（tel:、mailto:、应用跳转）交给系统；可带资源缓存
 */
public class BaseWebViewClient extends WebViewClient {

    protected final Context context;
    private final WebCacheCallback cacheCallback;

    public BaseWebViewClient(Context context) {
        this(context, null);
    }

    public BaseWebViewClient(Context context, WebCacheCallback cacheCallback) {
        this.context = context;
        this.cacheCallback = cacheCallback;
    }

    /**
     * 返回 true 表示已处理（交给了系统）
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the page itself; a null URL is also left to the
        // WebView.
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK is required because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Throws ActivityNotFoundException when no installed app handles the scheme, which the
            // catch swallows.
            context.startActivity(intent);
        } catch (Exception e) {
            // 没有能打开的应用，忽略
        }
        // True even when nothing could open the link, so the WebView never tries to load a scheme
        // it cannot show.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Without a callback, or when it has nothing for this URL, the request falls through to
        // the default handling.
        WebResourceResponse response = cacheCallback != null ? cacheCallback.getCachedResponse(url) : null;
        return response != null ? response : super.shouldInterceptRequest(view, url);
    }
}
