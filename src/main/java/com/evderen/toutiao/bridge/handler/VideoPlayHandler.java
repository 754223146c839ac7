/*
 * Bridge handler that reads videoUrl from a JSON message and passes it to ArticleActions.playVideo
 * when it is non-empty.
 */
package com.evderen.toutiao.bridge.handler;

import android.content.Context;
import android.text.TextUtils;

import com.evderen.toutiao.bridge.JsBridge;

import org.json.JSONObject;

/**
 * 视频播放
 * 
 *
 */
public final class VideoPlayHandler implements JsBridge.JsHandler {

  private Context context;
  private ArticleActions listener;
  private JsBridge.JsCallback responder;

  public VideoPlayHandler(Context context, ArticleActions listener) {
    this.context = context;
    this.listener = listener;
  }

	@Override
	public void handleMessage(Object data, JsBridge.JsCallback callback) {
		this.responder = callback;
		JSONObject json;
		try {
			json = new JSONObject(data.toString());
			// A missing videoUrl makes getString throw, and the catch skips playback.
			String videoUrl = json.getString("videoUrl");
			// videoImage must be present as well: getString throws without it, so playback is
			// skipped even when videoUrl is set.
			String videoImageUrl = json.getString("videoImage");
			// An empty or null videoUrl is ignored, with no reply to the caller.
			if (!TextUtils.isEmpty(videoUrl)) {
				listener.playVideo(videoUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
