/*
 * Click handler for the cancel button of a subscription row: it reports the click to VdsAgent,
 * then hands the adapter's cancelListener the view's tag as text and the artid of the row's item.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CancelButtonClickListener implements View.OnClickListener {
	final SubscribeAdapter adapter;
	final int position;
	CancelButtonClickListener(SubscribeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (adapter.cancelListener != null) {
			new StringBuilder("======>").append(String.valueOf(v.getTag()));
			// The tag is the row position that SubscribeAdapter.getView stores on cancelLayout.
			this.adapter.cancelListener.onCancel(String.valueOf(v.getTag()), adapter.artList.get(position).artid);
		}
	}

}
