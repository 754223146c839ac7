/*
 * Passes the guide page's button tap to the activity's startActivity(View), which decides where to
 * go; this listener only relays it.
 */
package com.evderen.toutiao.ui;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 引导页"立即体验"：跳过引导，进入应用（从关于我们进入时直接返回）
 */
final class GuideNextClickListener implements View.OnClickListener {
	final GuideActivity activity;

	GuideNextClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		activity.startActivity(v);
	}
}
