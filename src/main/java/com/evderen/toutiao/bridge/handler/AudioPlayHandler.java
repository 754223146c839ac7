/*
 * Bridge handler that takes audioUrl from a JSON message and passes it to ArticleActions.playAudio
 * when it is non-empty.
 */
package com.evderen.toutiao.bridge.handler;

import android.content.Context;
import android.text.TextUtils;

import com.evderen.toutiao.bridge.JsBridge;

import org.json.JSONObject;

/**
 * 音频播放
 * 
 *
 */
public final class AudioPlayHandler implements JsBridge.JsHandler {

  private Context context;
  private ArticleActions listener;
  private JsBridge.JsCallback responder;

  public AudioPlayHandler(Context context, ArticleActions listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void handleMessage(Object data, JsBridge.JsCallback callback) {
    this.responder = callback;
    JSONObject json;
    try {
      json = new JSONObject(data.toString());
      // getString throws if audioUrl is missing, so the catch below swallows the failure and
      // nothing plays.
      String audioUrl = json.getString("audioUrl");
      // An empty string is skipped here; TextUtils.isEmpty also treats null as empty.
      if (!TextUtils.isEmpty(audioUrl)) {
        listener.playAudio(audioUrl);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
