/*
 * Bridge handler that reads artId from a JSON message and, when it is positive, forwards it to
 * ArticleActions.onArticleFavorite.
 */
package com.evderen.toutiao.bridge.handler;

import android.content.Context;

import com.evderen.toutiao.bridge.JsBridge;

import org.json.JSONObject;

/**
 * 文章喜欢
 * 
 * 
 */
public final class ArticleLikeHandler implements JsBridge.JsHandler {

	private Context context;
	private ArticleActions listener;
	private JsBridge.JsCallback responder;

	public ArticleLikeHandler(Context context, ArticleActions listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Object data, JsBridge.JsCallback callback) {
		this.responder = callback;
		JSONObject json;
		try {
			// Null data or text that is not a JSON object throws here, so the listener is skipped.
			json = new JSONObject(data.toString());
			int artId = json.getInt("artId");
			// IDs of zero or below are ignored without any reply. A missing key makes getInt throw
			// before this point.
			if (artId > 0) {
				listener.onArticleFavorite(artId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
