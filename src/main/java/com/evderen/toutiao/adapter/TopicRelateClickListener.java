/*
 * Click handler for the related-topic area of a topic history row: after reporting to VdsAgent, it
 * passes the position captured at bind time to the adapter's topicListener, if one is set.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class TopicRelateClickListener implements View.OnClickListener {
	final TopicHistoryAdapter adapter;
	final int position;
	TopicRelateClickListener(TopicHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (adapter.topicListener != null) {
			adapter.topicListener.onTopicClick(position);
		}
	}
}
