/*
 * Registry that maps a message name to its JsHandler. JsWebViewClient registers its handlers when
 * it is constructed, then dispatches each page message here by name.
 */
package com.evderen.toutiao.bridge;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 按消息名称登记和分发页面消息的处理者
 */
public final class JsBridgeHandler {

    private final Context context;
    /**
     * A plain HashMap: one handler per name, and registering a name again replaces the earlier
     * handler.
     */
    private final Map<String, JsBridge.JsHandler> handlers = new HashMap<String, JsBridge.JsHandler>();

    public JsBridgeHandler(Context context) {
        this.context = context;
    }

    public void register(String name, JsBridge.JsHandler handler) {
        handlers.put(name, handler);
    }

    /**
     * 交给名称对应的处理者；没有登记的名称返回 false
     */
    public boolean dispatch(String name, Object data, JsBridge.JsCallback callback) {
        JsBridge.JsHandler handler = handlers.get(name);
        if (handler == null) {
            // Unknown names stop here; the handler is not called, so the page gets no callback.
            return false;
        }
        handler.handleMessage(data, callback);
        return true;
    }
}
