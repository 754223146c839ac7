/*
 * Bridge handler that reads commentId from a JSON message and, when it is positive, asks
 * ArticleActions.onCommentDelete to delete that comment.
 */
package com.evderen.toutiao.bridge.handler;

import android.content.Context;

import com.evderen.toutiao.bridge.JsBridge;

import org.json.JSONObject;

/**
 * 删除评论
 * 
 * 
 */
public final class CommentDeleteHandler implements JsBridge.JsHandler {

	private Context context;
	private ArticleActions listener;
	private JsBridge.JsCallback responder;

	public CommentDeleteHandler(Context context, ArticleActions listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Object data, JsBridge.JsCallback callback) {
		this.responder = callback;
		JSONObject json;
		try {
			// Null data or a non-JSON string throws here, and the catch prevents any deletion.
			json = new JSONObject(data.toString());
			int commentId = json.getInt("commentId");
			// Zero or negative IDs are ignored silently. A missing commentId key throws from
			// getInt instead.
			if (commentId > 0) {
				listener.onCommentDelete(commentId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
