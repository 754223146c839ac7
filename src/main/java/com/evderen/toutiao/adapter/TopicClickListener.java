/*
 * Opens TopicActivity for one topic when its view is tapped. Instances are made only through the
 * create factory, which pairs an adapter, used for its context, with the TopicBean to open.
 */
package com.evderen.toutiao.adapter;

import android.content.Intent;
import android.view.View;

import com.evderen.toutiao.bean.TopicBean;
import com.evderen.toutiao.ui.TopicActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopicClickListener implements View.OnClickListener {
	private final NewsListAdapter adapter;
	private final TopicBean topic;

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		TopicClickListener topicDetail = this;
		NewsListAdapter adapter = topicDetail.adapter;
		// topicid is read when the tap happens rather than when the listener is built, so the
		// activity gets the bean's value at that moment.
		int topicid = topicDetail.topic.topicid;

		Intent intent = new Intent(adapter.context, TopicActivity.class);
		intent.putExtra("topicId", topicid);
		adapter.context.startActivity(intent);
	};
	private TopicClickListener(NewsListAdapter adapter, TopicBean topic) {
		this.adapter = adapter;
		this.topic = topic;
	}

	/**
	 * The constructor is private, so this is the only way to get an instance.
	 */
	public static View.OnClickListener create(NewsListAdapter adapter, TopicBean topic) {
		return new TopicClickListener(adapter, topic);
	}
}
