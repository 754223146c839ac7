/*
 * Groups WebSettings changes into small helpers. initSettings is the usual entry point and enables
 * JavaScript, then caching. Zoom, plugins, layout and the user agent are set separately by each
 * caller.
 */
package com.evderen.common.util;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * WebView 设置
 */
public final class WebSettingsUtil {

    private WebSettingsUtil() {
    }

    /** 常用设置：启用脚本和缓存 */
    public static void initSettings(Context context, WebSettings settings) {
        setJavaScriptEnabled(settings, true);
        setCachePath(context, settings);
    }

    /** 使用缓存：缓存模式与缓存文件路径 */
    public static void setCachePath(Context context, WebSettings settings) {
        // LOAD_DEFAULT uses valid cache entries and the network otherwise. DOM storage and
        // databases let page scripts keep local data.
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        // getDir creates the app-private directory if it is missing, so the cache path always
        // exists.
        settings.setAppCachePath(context.getDir("webcache", Context.MODE_PRIVATE).getPath());
    }

    /** 页面按屏幕宽度排版，文字用 UTF-8 */
    public static void setDefaultSettings(WebSettings settings) {
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /** 在系统 UA 后加上应用名和版本，网页据此认出应用内打开 */
    public static void setUserAgent(Context context, WebSettings settings) {
        // The current string is read and then extended, so calling this twice appends the suffix
        // twice.
        settings.setUserAgentString(settings.getUserAgentString() + " evderen_toutiao/"
                + CommonUtils.getVersionName(context));
    }

    public static void setJavaScriptEnabled(WebSettings settings, boolean enabled) {
        settings.setJavaScriptEnabled(enabled);
    }

    public static void setSupportZoom(WebSettings settings, boolean enabled) {
        settings.setSupportZoom(enabled);
    }

    /** 启用插件 */
    public static void setPluginState(WebSettings settings) {
        settings.setPluginState(WebSettings.PluginState.ON);
    }
}
