/*
 * Click handler for the top area of a subscription row: it reports the click to VdsAgent and, when
 * the adapter has a subscribeListener, passes it the artid of the item at the position captured
 * when the row was bound.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SubscribeButtonClickListener implements View.OnClickListener {
	final SubscribeAdapter adapter;
	final int position;
	SubscribeButtonClickListener(SubscribeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (adapter.subscribeListener != null) {
			new StringBuilder("===========").append(String.valueOf(v.getTag()));
			Integer.valueOf(String.valueOf(v.getTag())).intValue();
			this.adapter.subscribeListener.onSubscribe(adapter.artList.get(position).artid);
		}
	}

}
