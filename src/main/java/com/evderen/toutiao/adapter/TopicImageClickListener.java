/*
 * Opens ForLargeImageActivity for a tapped single image in a topic detail list. It passes the
 * tapped block's picIndex as index and the adapter's full image URL list as infoList. The row
 * position comes from the Integer tag that TopicDetailAdapter sets on the image view.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.bean.TopicResult;
import com.evderen.toutiao.ui.ForLargeImageActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopicImageClickListener implements View.OnClickListener {
	final TopicDetailAdapter adapter;
	
	TopicImageClickListener(TopicDetailAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		Intent intent=new Intent(adapter.context, ForLargeImageActivity.class);
		intent.putExtra("index", ((TopicResult.Content) adapter.items.get((Integer) v.getTag())).picIndex);//点击的是哪张图片
		intent.putStringArrayListExtra("infoList", adapter.imageUrls);
		adapter.context.startActivity(intent);
	}
}
