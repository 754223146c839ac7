/*
 * Forwards a praise tap, with the row position from the view's tag, to CommentListAdapter's
 * listener.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PraiseClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;

PraiseClickListener(CommentListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	@Instrumented
	public final  void onClick(View view){
		VdsAgent.onClick(this,view);
		if (this.adapter.listener != null) {
			// Relies on CommentListAdapter having tagged the praise layout with an Integer
			// position.
			this.adapter.listener.onItemClick(view, ((Integer)view.getTag()).intValue());
		}

	}
}
