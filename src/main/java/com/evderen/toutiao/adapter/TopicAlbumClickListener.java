/*
 * Opens the full-screen album viewer for a picture-set block of a topic detail list. It reads the
 * row position from the clicked view's tag, takes that item's image list, and sends the list as
 * the serializable extra imgalbumlist.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evderen.toutiao.bean.TopicResult;
import com.evderen.toutiao.ui.ForLargImageOtherActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;

final class TopicAlbumClickListener implements View.OnClickListener {
	final TopicDetailAdapter adapter;
	
	TopicAlbumClickListener(TopicDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intentAlbum = new Intent(adapter.context, ForLargImageOtherActivity.class);
		Bundle bundle = new Bundle();
		// The tag is the Integer position that TopicDetailAdapter sets; the list object itself
		// must be Serializable or the cast fails.
		bundle.putSerializable("imgalbumlist",(Serializable) ((TopicResult.Content) adapter.items.get((Integer) v.getTag())).list);
		intentAlbum.putExtras(bundle);
		adapter.context.startActivity(intentAlbum);
	}
}
