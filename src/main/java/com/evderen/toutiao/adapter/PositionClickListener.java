/*
 * Passes a tapped view's Integer tag, with action code 3, to the adapter's position listener.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PositionClickListener implements View.OnClickListener {
	final NewsListAdapter adapter;

PositionClickListener(NewsListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		if (this.adapter.positionListener != null) {
			// The tag must be a non-null Integer, or the cast or intValue throws.
			this.adapter.positionListener.onAction(3, ((Integer)view.getTag()).intValue());
		}
	}
}
