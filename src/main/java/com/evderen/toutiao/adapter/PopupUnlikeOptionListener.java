/*
 * Click listener for the long-press popup of a NewsListAdapter. On click it passes the click to
 * VdsAgent, closes the adapter's popupWindow and reports action 2 with the adapter's
 * longClickPosition to positionListener. It keeps no state except the adapter reference.
 */
package com.evderen.toutiao.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * Handles the second option of the long-press popup by reporting action 2.
 */
final class PopupUnlikeOptionListener implements View.OnClickListener {
	/**
	 * Read on every click, so the listener always sees the adapter's current popup and position.
	 */
	final NewsListAdapter adapter;

PopupUnlikeOptionListener(NewsListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	@Instrumented
	public final void onClick(View view) {
		VdsAgent.onClick(this, view);
		// The popup closes before the action is reported. The position was stored when the long
		// press happened.
		this.adapter.popupWindow.dismiss();
		// longClickPosition is read at click time, so one listener serves every long press.
		this.adapter.positionListener.onAction(2, this.adapter.longClickPosition);
	}
}
