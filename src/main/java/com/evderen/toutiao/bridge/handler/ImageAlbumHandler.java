/*
 * Bridge handler that turns a JSON album message into ImageAlbumBean items and hands them to
 * ArticleActions.showAlbum. The album ID and name are read once from the top level and copied onto
 * every picture. Each imageList entry supplies its own picurl and an optional desc. Any parse
 * failure aborts the whole message.
 */
package com.evderen.toutiao.bridge.handler;

import android.content.Context;

import com.evderen.toutiao.bridge.JsBridge;
import com.evderen.toutiao.bean.ImageAlbumBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 图集
 * 
 * 
 */
public final class ImageAlbumHandler implements JsBridge.JsHandler {

	private Context context;
	private ArticleActions listener;
	private JsBridge.JsCallback responder;

	public ImageAlbumHandler(Context context, ArticleActions listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Object data, JsBridge.JsCallback callback) {
		this.responder = callback;

		JSONObject json;
		try {
			json = new JSONObject(data.toString());

			// imageList is required: getJSONArray throws if it is absent, and no album is shown.
			JSONArray ablumArray = json.getJSONArray("imageList");
			List<ImageAlbumBean> albums = new ArrayList<ImageAlbumBean>();
			int albumId = 0;
			String albumName = null;
			// Only an all-digit string is parsed. For example, "12" gives 12, while "a1" or "-3"
			// leave albumId at 0. A digit string past the int range makes Integer.valueOf throw,
			// which drops the whole message.
			String idString = json.optString("ablumId");
			if (idString != null && idString.matches("\\d+"))
				albumId = Integer.valueOf(idString);
			albumName = json.optString("ablumName");
			for (int i = 0; i < ablumArray.length(); i++) {
				ImageAlbumBean album = new ImageAlbumBean();
				JSONObject obj = ablumArray.getJSONObject(i);
				album.albumId = albumId;
				album.albumName = albumName;
				// picurl is required: one entry without it throws and discards the entire album.
				// desc is read with optString, so it may be absent.
				album.picurl = obj.getString("picurl");
				album.desc = obj.optString("desc");
				albums.add(album);
			}
			// An empty imageList builds no beans, and showAlbum is not called.
			if (albums.size() > 0) {
				listener.showAlbum(albums);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
