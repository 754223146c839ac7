/*
 * Bridge handler that reads an images array and a currentLink URL, then opens the image viewer at
 * that URL's position through ArticleActions.showImages. The viewer opens only if currentLink
 * matches one of the images.
 */
package com.evderen.toutiao.bridge.handler;

import android.content.Context;

import com.evderen.toutiao.bridge.JsBridge;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多图,图集
 * 
 * 
 */
public final class MultiImageHandler implements JsBridge.JsHandler {

	private Context context;
	private ArticleActions listener;
	private JsBridge.JsCallback responder;

	public MultiImageHandler(Context context, ArticleActions listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Object data, JsBridge.JsCallback callback) {
		this.responder = callback;
		JSONObject json;
		try {
			json = new JSONObject(data.toString());
			String downloadUrl = json.optString("currentLink");
			// images is required: getJSONArray throws without it, and the catch skips the viewer.
			JSONArray imageArray = json.getJSONArray("images");
			List<String> pages = new ArrayList<String>();
			boolean isExit = false;
			int idx = 0;
			// Each URL is added before the comparison, so pages.get(i) is the one just added. With
			// duplicates the last match wins: images [a, b, a] with currentLink a gives idx 2.
			for (int i = 0; i < imageArray.length(); i++) {
				pages.add(imageArray.getString(i));
				if (downloadUrl.equals(pages.get(i))) {
					idx = i;
					isExit = true;
				}
			}
			// No match, or an empty array, shows nothing, even when images exist.
			if (pages.size() > 0 && isExit == true) {
				listener.showImages(idx, pages);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
