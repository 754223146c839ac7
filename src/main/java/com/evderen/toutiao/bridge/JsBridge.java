package com.evderen.toutiao.bridge;

import android.net.Uri;

/**
 * 网页与应用之间的消息桥。页面用地址 jsbridge://名称?data=JSON数据[&callbackId=回调id] 发消息，
 * JsWebViewClient 截下这个地址交给 JsBridgeHandler 按名称分发。
 */
public final class JsBridge {

    public static final String SCHEME = "jsbridge";

    /** 处理页面发来的一种消息 */
    public interface JsHandler {
        void handleMessage(Object data, JsCallback callback);
    }

    /** 把处理结果回给页面 */
    public interface JsCallback {
        void onCallback(Object data);
    }

    /**
     * Private constructor; the class holds only static members and nested interfaces.
     */
    private JsBridge() {
    }

    /** 地址是否是页面发来的消息 */
    static boolean isMessage(String url) {
        return url != null && url.startsWith(SCHEME + "://");
    }

    /** 消息名称，即地址的 host */
    static String nameOf(String url) {
        return Uri.parse(url).getHost();
    }

    /** 消息数据（JSON 文本），没有时为 "{}" */
    static String dataOf(String url) {
        String data = Uri.parse(url).getQueryParameter("data");
        // The default means handlers always receive JSON object text, even when the page sends no
        // data.
        return data != null ? data : "{}";
    }

    static String callbackIdOf(String url) {
        // Returns null when the page sends no callbackId; PageCallback then sends nothing back.
        return Uri.parse(url).getQueryParameter("callbackId");
    }
}
