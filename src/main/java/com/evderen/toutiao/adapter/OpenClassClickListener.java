/*
 * Opens OpenClassVideoListActivity for a video's type when its section header is tapped. The type
 * is passed as the type extra, and the screen is started from the adapter's activity.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.bean.VideoListBean;
import com.evderen.toutiao.ui.OpenClassVideoListActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OpenClassClickListener implements View.OnClickListener {
	final OpenClassVideoAdapter adapter;
	final VideoListBean video;

	OpenClassClickListener(OpenClassVideoAdapter adapter, VideoListBean video) {
		this.adapter = adapter;
		this.video = video;
	}

	@Override
	@Instrumented
	public final void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent=new Intent(adapter.context, OpenClassVideoListActivity.class);
		// The list screen receives only the type, not the tapped video.
		intent.putExtra("type", video.type);
		adapter.activity.startActivity(intent);
	}
}
