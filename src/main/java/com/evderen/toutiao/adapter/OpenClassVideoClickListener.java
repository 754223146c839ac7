/*
 * Row click handler for OpenClassVideoAdapter2: after reporting the click to VdsAgent, it forwards
 * the clicked view and the position captured at bind time to the adapter's itemClickListener, if
 * one is set.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class OpenClassVideoClickListener implements View.OnClickListener {
	final OpenClassVideoAdapter2 adapter;
	final int position;
	OpenClassVideoClickListener(OpenClassVideoAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		if (adapter.itemClickListener != null) {
			adapter.itemClickListener.onItemClick(v, position);
		}
	}
}
