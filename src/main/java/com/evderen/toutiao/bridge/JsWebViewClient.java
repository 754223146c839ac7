package com.evderen.toutiao.bridge;

import android.content.Context;
import android.webkit.WebView;

import com.evderen.toutiao.bridge.handler.ArticleActions;
import com.evderen.toutiao.bridge.handler.ArticleCollectHandler;
import com.evderen.toutiao.bridge.handler.ArticleLikeHandler;
import com.evderen.toutiao.bridge.handler.AudioPlayHandler;
import com.evderen.toutiao.bridge.handler.CommentDeleteHandler;
import com.evderen.toutiao.bridge.handler.CommentLikeHandler;
import com.evderen.toutiao.bridge.handler.ImageAlbumHandler;
import com.evderen.toutiao.bridge.handler.MultiImageHandler;
import com.evderen.toutiao.bridge.handler.VideoPlayHandler;
import com.evderen.toutiao.web.BaseWebViewClient;

import org.json.JSONObject;

/**
 * 文章页的 WebViewClient：登记文章页的消息处理者，截下页面发来的 jsbridge:// 消息并分发，
 * 其余地址照常处理
 */
public class JsWebViewClient extends BaseWebViewClient {

    private final WebView webView;
    private final ArticleActions actions;
    private final JsBridgeHandler bridgeHandler;

    public JsWebViewClient(Context context, WebView webView, ArticleActions actions, JsBridgeHandler bridgeHandler) {
        super(context);
        this.webView = webView;
        this.actions = actions;
        this.bridgeHandler = bridgeHandler;
        // Registered in the constructor, so the handlers exist before the page can send anything;
        // giving the same JsBridgeHandler to a second client would replace these entries.
        bridgeHandler.register("articleLike", new ArticleLikeHandler(context, actions));
        bridgeHandler.register("articleCollect", new ArticleCollectHandler(context, actions));
        bridgeHandler.register("audioPlay", new AudioPlayHandler(context, actions));
        bridgeHandler.register("videoPlay", new VideoPlayHandler(context, actions));
        bridgeHandler.register("commentLike", new CommentLikeHandler(context, actions));
        bridgeHandler.register("commentDelete", new CommentDeleteHandler(context, actions));
        bridgeHandler.register("imageAlbum", new ImageAlbumHandler(context, actions));
        bridgeHandler.register("multiImage", new MultiImageHandler(context, actions));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Ordinary links fall through to BaseWebViewClient's handling.
        if (!JsBridge.isMessage(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        String name = JsBridge.nameOf(url);
        // 赞文章、看评论列表没有单独的处理者，直接交给文章页
        if ("back".equals(name)) {
            actions.onBack();
        } else if ("refresh".equals(name)) {
            actions.onRefresh();
        } else {
            // The data goes on as JSON text; dispatch returns false for an unregistered name, and
            // that result is ignored here, so the page simply gets no reply.
            bridgeHandler.dispatch(name, JsBridge.dataOf(url), new PageCallback(JsBridge.callbackIdOf(url)));
        }
        // Returning true for every bridge URL keeps the WebView from trying to load the jsbridge
        // scheme as a page.
        return true;
    }

    /**
     * 回给页面：调用页面的 jsBridgeCallback(回调id, 数据)；消息没带回调 id 时不回
     */
    final class PageCallback implements JsBridge.JsCallback {
        private final String callbackId;

        PageCallback(String callbackId) {
            this.callbackId = callbackId;
        }

        @Override
        public void onCallback(Object data) {
            if (callbackId != null) {
                // Both the id and the data pass through JSONObject.quote, so quotes or newlines
                // become valid JavaScript string literals; for example id 7 and data ok give
                // jsBridgeCallback("7","ok"). String.valueOf turns a null data value into "null".
                // evaluateJavascript must run on the UI thread.
                webView.evaluateJavascript("jsBridgeCallback(" + JSONObject.quote(callbackId) + ","
                        + JSONObject.quote(String.valueOf(data)) + ")", null);
            }
        }
    }
}
